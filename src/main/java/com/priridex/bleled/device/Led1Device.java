/*
 * LED device variant bound to its own service, command and control characteristic UUIDs, with a
 * static builder for a 20-byte level frame.
 */
package com.priridex.bleled.device;

import com.priridex.bleled.R;
import com.priridex.bleled.model.BaseModel;
import com.priridex.bleled.model.LedEffect;

public class Led1Device extends LedDevice {

	public Led1Device(String address, String name) {
		super(address, name);

		serviceUuid = "8D96A001-0202-64C2-0001-9ACC4838521C";
		commandUuid = "8D96B001-0202-64C2-0001-9ACC4838521C";
		controlUuid = "8D96B002-0202-64C2-0001-9ACC4838521C";
	}


	/**
	 * Uses connectState, not the inherited connected flag that the local variable shadows; only 2
	 * selects the lit icon.
	 */
	@Override
	public int getIconResource() {
		boolean connected = connectState == 2;

		if (connected) {
			return R.drawable.led_1;
		} else {
			return R.drawable.led_1_dark;
		}
	}

	/**
	 * Byte 0 is MODE_OFF and byte 1 the level's low 8 bits, so 300 becomes 44; bytes 2 to 19 stay
	 * zero.
	 */
	public static byte[] buildLevelPacket(int level) {
		byte[] cmd = new byte[20];
		cmd[0] = LedEffect.MODE_OFF;
		cmd[1] = (byte) level;


		return cmd;
	}


	@Override
	public void setLevel(int level) {
	}

	@Override
	byte[] toPacket(BaseModel model) {
		return new byte[0];
	}
}
