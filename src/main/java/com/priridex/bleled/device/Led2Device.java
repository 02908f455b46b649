package com.priridex.bleled.device;

import com.priridex.bleled.R;
import com.priridex.bleled.model.BaseModel;
import com.priridex.bleled.model.LedEffect;

public class Led2Device extends LedDevice {

    public Led2Device(String address, String name) {
        super(address, name);

        serviceUuid = "8D96A001-0201-64C2-0001-9ACC4838521C";
        commandUuid = "8D96B001-0201-64C2-0001-9ACC4838521C";
        controlUuid = "8D96B002-0201-64C2-0001-9ACC4838521C";
    }

    @Override
    public int getIconResource() {
        boolean connected = connectState == 2;

        if (connected) {
            return R.drawable.led_2;
        } else {
            return R.drawable.led_2_dark;
        }
    }

    /**
     * colorTeap below 18 is raised to 18. It is then split by level/255 into byte 1 and byte 2:
     * colorTeap 100 with level 51 gives 80 and 20. The casts truncate, and values above 255 wrap.
     */
    public static byte[] buildDualPacket(int colorTeap, int level) {
        if (colorTeap <= 18) {
            colorTeap = 18;
        }
        double b = 255 - level;
        b = b / 255;
        b = b * colorTeap;

        double c = level;
        c = c / 255;
        c = c * colorTeap;

        byte[] cmd = new byte[20];
        cmd[0] = (byte) LedEffect.MODE_OFF;
        cmd[1] = (byte) b;
        cmd[2] = (byte) c;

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
