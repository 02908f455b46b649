/*
 * Control surface shared by single LED devices and LedGroup, so callers can drive either the same
 * way.
 */
package com.priridex.bleled.device;

public interface LedController {
	int getIconResource();
	
	void setLevel(int level);
	
	void setPower(boolean on);

	void sendPacket(byte[] cmd);
}
