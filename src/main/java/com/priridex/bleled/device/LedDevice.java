/*
 * Adds command and control characteristic UUIDs to the BLE base: framed packets go to the control
 * characteristic with byte 17 carrying the auto-save flag, raw buffers go unchanged to the command
 * characteristic.
 */
package com.priridex.bleled.device;

import com.priridex.bleled.common.LedApplication;
import com.priridex.bleled.model.BaseModel;
import com.priridex.bleled.model.LedEffect;

public abstract class LedDevice extends BaseBleDevice implements LedController {
	public String commandUuid;
	public String controlUuid;

	public LedDevice(String address, String name) {
		super(address, name);
	}

	@Override
	public void setPower(boolean on) {
		// The mode goes in the high four bits of byte 0, so a mode of 5 becomes 0x50; mode bits
		// above the low four are cut off by the byte cast.
		byte[] cmd = new byte[20];
		int con = on ? LedEffect.MODE_RANDOM_FLASH : LedEffect.MODE_GRADIENT;
		cmd[0] = (byte) (con << 4);
		sendPacket(cmd);
	}


	/**
	 * The caller's array is changed in place. Byte 17 carries the isAutoSave flag, so cmd needs
	 * at least 18 bytes.
	 */
	@Override
	public void sendPacket(byte[] cmd) {
		if(LedApplication.isAutoSave){
			cmd[17] = 1;
		}else{
			cmd[17] = 0;
		}
		writeValue(controlUuid, cmd);
	}

	abstract byte[] toPacket(BaseModel model);

	/**
	 * toPacket must return at least 18 bytes, since sendPacket writes byte 17.
	 */
	public void sendCommand(BaseModel model) {
		byte[] cmd = toPacket(model);
		sendPacket(cmd);
	}

	public void sendRaw(byte[] buf) {
		writeValue(commandUuid, buf);
	}

}
