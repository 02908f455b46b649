/*
 * LED device variant whose level and power calls build an LedEffect and send it through
 * sendCommand, so DatagramUtils.buildCommandPacket forms the frame and sendPacket then sets the
 * auto-save byte before the control write.
 */
package com.priridex.bleled.device;

import com.priridex.bleled.R;
import com.priridex.bleled.common.DatagramUtils;
import com.priridex.bleled.model.BaseModel;
import com.priridex.bleled.model.LedEffect;
import com.priridex.bleled.model.ModeFactory;

public class Led3Device extends LedDevice {
	public Led3Device(String address, String name) {
		super(address, name);

		serviceUuid = "8D96A001-0002-64C2-0001-9ACC4838521C";
		commandUuid = "8D96B001-0002-64C2-0001-9ACC4838521C";
		controlUuid = "8D96B002-0002-64C2-0001-9ACC4838521C";
	}

	@Override
	public int getIconResource() {
		boolean connected = connectState == 2;

		if (connected) {
			return R.drawable.led_3;
		} else {
			return R.drawable.led_3_dark;
		}
	}

	@Override
	public void setLevel(int level) {
		// The palette entry at index level is shifted left 8 bits before becoming the first color,
		// so 0x00FF00 becomes 0xFF0000.
		int value = (Integer) ModeFactory.colorPalette().get(level);

		value <<= 8;

		LedEffect ef = new LedEffect();
		ef.setFirstColor(value);
		sendCommand(ef);
	}

	@Override
	public void setPower(boolean on) {
		// Unlike the base class, the mode goes into an LedEffect field rather than the high nibble
		// of a raw byte.
		LedEffect ef = new LedEffect();
		ef.mode = on ? LedEffect.MODE_RANDOM_FLASH : LedEffect.MODE_GRADIENT;
		sendCommand(ef);
	}

	@Override
	byte[] toPacket(BaseModel model) {
		return DatagramUtils.buildCommandPacket((LedEffect) model);
	}

}
