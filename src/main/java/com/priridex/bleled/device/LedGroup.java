/*
 * Named set of LED devices that fans each power or packet call out to every member, resolving each
 * by address through AppHelper.findLedDevice and skipping any not found; type holds a service UUID
 * string that picks the group icon.
 */
package com.priridex.bleled.device;

import com.priridex.bleled.R;
import com.priridex.bleled.common.AppHelper;

import java.util.ArrayList;

public class LedGroup implements LedController {
    public String name;
    public String type;
    public ArrayList devices = new ArrayList<LedDevice>();

	@Override
	public int getIconResource() {
		// Each string matches one device class's service UUID; any other type falls back to the
		// led_3 group icon.
		if(type.equals("8D96A001-0202-64C2-0001-9ACC4838521C")){
			return R.drawable.led_1_group;
		}
		if(type.equals("8D96A001-0201-64C2-0001-9ACC4838521C")){
			return R.drawable.led_2_group;
		}
		if(type.equals("8D96A001-0002-64C2-0001-9ACC4838521C")){
			return R.drawable.led_3_group;
		}
		if(type.equals("8D96A001-0203-64C2-0001-9ACC4838521C")){
			return R.drawable.led_5_group;
		}
		return R.drawable.led_3_group;
	}

	@Override
	public void setLevel(int level) {
	}

	@Override
	public void setPower(boolean on) {
		for (LedDevice dv:(ArrayList<LedDevice>)devices) {
			LedDevice device = AppHelper.findLedDevice(dv.address);
			if(device == null){
				continue;
			}
			device.setPower(on);
		}
	}

	@Override
	public void sendPacket(byte[] cmd) {
		// The same array goes to every member, and each member's sendPacket rewrites byte 17 in
		// it.
		for (LedDevice dv:(ArrayList<LedDevice>)devices) {
			LedDevice device = AppHelper.findLedDevice(dv.address);
			if(device == null){
				continue;
			}
			device.sendPacket(cmd);
		}
	}


}
