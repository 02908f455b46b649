/*
 * LED device variant with its own service and characteristic UUIDs; its static builder splits one
 * brightness across two channel bytes by a colorTemp ratio, and the icon follows connectState.
 */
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

    /**
     * A connectState of 2 picks the lit icon, any other value the dark one.
     */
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
     * brightness below 18 is raised to 18. It is then split by colorTemp/255 into byte 1 and byte
     * 2: brightness 100 with colorTemp 51 gives 80 and 20. The casts truncate, and values above
     * 255 wrap.
     */
    public static byte[] buildDualPacket(int brightness, int colorTemp) {
        if (brightness <= 18) {
            brightness = 18;
        }
        // b and c sum to brightness before truncation; colorTemp 0 puts all of it in byte 1 and
        // colorTemp 255 all of it in byte 2.
        double b = 255 - colorTemp;
        b = b / 255;
        b = b * brightness;

        double c = colorTemp;
        c = c / 255;
        c = c * brightness;

        // Bytes 3 to 19 stay zero.
        byte[] cmd = new byte[20];
        cmd[0] = LedEffect.MODE_OFF;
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
