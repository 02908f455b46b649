/*
 * LED device variant with its own UUIDs, a static builder for 20-byte color frames, and a power
 * command that places the mode in byte 0 unshifted.
 */
package com.priridex.bleled.device;

import com.priridex.bleled.R;
import com.priridex.bleled.model.BaseModel;
import com.priridex.bleled.model.LedEffect;

public class Led5Device extends LedDevice {

	public Led5Device(String address, String name) {
		super(address, name);

		serviceUuid = "8D96A001-0203-64C2-0001-9ACC4838521C";
		commandUuid = "8D96B001-0203-64C2-0001-9ACC4838521C";
		controlUuid = "8D96B002-0203-64C2-0001-9ACC4838521C";
	}
	

	@Override
	public int getIconResource() {
		boolean connected = connectState == 2;

		if (connected) {
			return R.drawable.led_5;
		} else {
			return R.drawable.led_5_dark;
		}
	}

	@Override
	public void setLevel(int level) {
	}

	/**
	 * Builds a 20-byte frame. Byte 1 is 11 - speed, so speed 1 sends 10 and speed 10 sends 1. RGB
	 * and white are scaled by brightness/255: r=200 with brightness=128 gives (int)(200*0.502)=100.
	 */
	public static byte[] buildColorPacket(int color, int white, int speed,
			int brightness, int mode) {
		byte[] cmd = new byte[20];
		cmd[0] = LedEffect.MODE_OFF;
		// A speed outside 1..10 wraps in the byte cast: speed 12 gives -1, sent as 0xFF.
		cmd[1] = (byte) (11 - speed);
		cmd[2] = 0x01;
		cmd[3] = (byte) 0x00;
		cmd[4] = (byte) 0x00;
		// color is read as 0xRRGGBB with any bits above 24 ignored, and white keeps only its low
		// byte.
		int r = (color >> 16) & 0xff;
		int g = (color >> 8) & 0xff;
		int b = color & 0xff;
		white = white & 0xff;
		// A brightness above 255 makes the factor exceed 1, and the byte casts below then keep
		// only the low 8 bits of each scaled channel.
		float percent = brightness / 255f;
		cmd[5] = (byte) ((int) (r * percent));
		cmd[6] = (byte) ((int) (g * percent));
		cmd[7] = (byte) ((int) (b * percent));
		cmd[8] = (byte) ((int) (white * percent));
		// Modes outside 0..5 keep the MODE_OFF defaults set above.
		switch (mode) {
		case 0:
			break;
		case 1:
			cmd[0] = LedEffect.MODE_EXPLODE;
			cmd[2] = (byte) 0x02;
			break;
		case 2:
			cmd[0] = LedEffect.MODE_FADE;
			cmd[2] = (byte) 0x02;
			break;
		case 3:
			cmd[0] = LedEffect.MODE_JUMP;
			break;
		case 4:
			cmd[0] = LedEffect.MODE_JUMP;
			cmd[3] = (byte) 0x01;
			break;
		case 5:
			cmd[0] = LedEffect.MODE_EXPLODE;
			cmd[3] = (byte) 0x03;
			break;
		}

		return cmd;
	}

	@Override
	public byte[] toPacket(BaseModel model) {
		return new byte[0];
	}

	@Override
	public void setPower(boolean on) {
		// Overrides the base high-nibble encoding: the mode value is sent as byte 0 unchanged, and
		// sendPacket still sets byte 17.
		byte[] cmd = new byte[20];
		int con = on ? LedEffect.MODE_RANDOM_FLASH : LedEffect.MODE_GRADIENT;
		cmd[0] = (byte) con;
		sendPacket(cmd);
	}
}
