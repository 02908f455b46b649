package com.priridex.bleled.common;

import android.content.Context;
import android.util.Xml;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

import com.priridex.bleled.device.BaseBleDevice;
import com.priridex.bleled.model.DeviceFactory;
import com.priridex.bleled.model.DeviceGroup;
import com.priridex.bleled.model.LedMode;

/**
 * Keeps devices and groups in one private XML file, and LED modes plus button states in another.
 * Every method catches all exceptions and only prints them. Callers see no failure beyond partly
 * loaded data or a null list.
 */
public class SettingsStorage {
    private LedApplication app;

    public SettingsStorage(LedApplication myApp) {
        app = myApp;
    }

    /**
     * Attributes are read by position, not by name. LedDevice needs mac then serviceUuid, and
     * LedGroup needs GroupName then serviceUuid, the order saveDevicesAndGroups writes. A missing
     * file leaves LedApplication untouched. An error midway leaves whatever was already handed to
     * it.
     */
    public void loadDeviceConfig(String fileName) {
        try (FileInputStream fis = app.openFileInput(fileName)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(fis, "UTF-8");

            /*
            Loading of the device datas and group datas are structured in this way:
    		Structure: *-> could contain multiple child elements
            LedDatas
            	|
            	*-> LedDevices
            	|		 |
            	|		 *-> LedDevice -> Name
            	*-> LedGroups
    					 |
    					 *-> LedGroup
    					 		 |
    					 		 *-> LedDevice -> Name

             get to know which element the parser is pointing at
            */
            int eventType = parser.getEventType();
            ArrayList<BaseBleDevice> LedDevicesArray = null;
            BaseBleDevice currrentDevice = null;
            DeviceGroup currentGroup = null;
            ArrayList<DeviceGroup> LedGroupsArray = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        if ("LedGroups".equals(parser.getName())) {
                            LedGroupsArray = new ArrayList<>();
                        }

                        if ("LedGroup".equals(parser.getName())) {
                            // Each group gets a fresh list, so the list already passed to
                            // setLedDevices gains no group members. This holds only while
                            // LedDevices comes before LedGroups, as the save method writes them.
                            LedDevicesArray = new ArrayList<>();
                            currentGroup = new DeviceGroup(parser.getAttributeValue(0), LedDevicesArray);
                            currentGroup.type = parser.getAttributeValue(1);
                        }

                        if ("LedDevices".equals(parser.getName())) {
                            LedDevicesArray = new ArrayList<>();
                        }

                        if ("LedDevice".equals(parser.getName())) {
                            // The device's name comes from the Name child below, not from an
                            // attribute.
                            currrentDevice = DeviceFactory.createDevice(parser.getAttributeValue(0), "", parser.getAttributeValue(1));
                        }

                        if ("Name".equals(parser.getName())) {
                            // A Name outside a LedDevice finds currrentDevice null, and the
                            // resulting exception ends the load.
                            currrentDevice.name = parser.nextText();
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if ("LedDevice".equals(parser.getName())) {
                            LedDevicesArray.add(currrentDevice);
                            currrentDevice = null;
                        }
                        if ("LedGroup".equals(parser.getName())) {
                            currentGroup.setDevices(LedDevicesArray);
                            LedGroupsArray.add(currentGroup);
                        }
                        if ("LedDevices".equals(parser.getName())) {
                            LedApplication.setLedDevices(LedDevicesArray);
                        }

                        if ("LedGroups".equals(parser.getName())) {
                            LedApplication.setGroups(LedGroupsArray);
                        }
                        break;
                }
                // nextText leaves the parser on the end tag of Name, so next() steps past it and
                // the switch never sees that END_TAG.
                eventType = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Overwrites fileName completely. Action holds modeType, and the four button tags store
     * LedApplication flags and the Phone and Msg mode names. loadModes reads these attributes by
     * position, so isSelected must stay first and selectedModeId second.
     */
    public void saveModeSettings(String fileName, ArrayList<LedMode> ledModes) {
        try {
            String modeName = fileName;
            // Written to memory first, so a failing serializer leaves the saved file as it was.
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            XmlSerializer serializer = Xml.newSerializer();
            serializer.setOutput(buffer, "UTF-8");
            serializer.startDocument("UTF-8", true);

            serializer.startTag(null, "ModeSettings");

            //save phone button settings
            serializer.startTag(null, "PhoneSettings");
            serializer.attribute(null, "isSelected", String.valueOf(LedApplication.isPhoneSelected));
            // A null field is written as the text "null" and is read back as that string, not as
            // null.
            serializer.attribute(null, "selectedModeId", String.valueOf(LedApplication.phoneModeName));
            serializer.endTag(null, "PhoneSettings");

            //save message button settings
            serializer.startTag(null, "MsgSettings");
            serializer.attribute(null, "isSelected", String.valueOf(LedApplication.isMsgSelected));
            serializer.attribute(null, "selectedModeId", String.valueOf(LedApplication.msgModeName));
            serializer.endTag(null, "MsgSettings");

            //save shake button settings
            serializer.startTag(null, "ShakeSettings");
            serializer.attribute(null, "isSelected", String.valueOf(LedApplication.isSensorActive));
            serializer.endTag(null, "ShakeSettings");

            //save settings button settings
            serializer.startTag(null, "SaveSettings");
            serializer.attribute(null, "isSelected", String.valueOf(LedApplication.isAutoSave));
            serializer.endTag(null, "SaveSettings");

            //save led modes
            serializer.startTag(null, "LedModes");
            for (LedMode l : ledModes) {
                serializer.startTag(null, "LedMode");
                serializer.attribute(null, "isSelected", String.valueOf(l.selected));

                //save ledmode mode name
                serializer.startTag(null, "Name");
                serializer.text(l.name);
                serializer.endTag(null, "Name");

                //save ledmode speed
                serializer.startTag(null, "Speed");
                serializer.text(String.valueOf(l.speed));
                serializer.endTag(null, "Speed");

                //save ledmode action
                serializer.startTag(null, "Action");
                serializer.text(String.valueOf(l.modeType));
                serializer.endTag(null, "Action");

                //save ledmode Colors
                serializer.startTag(null, "Colors");
                // Colors are written as signed decimals. Ex: 0xFFFF0000 becomes -65536, which
                // Integer.valueOf parses back unchanged.
                for (Object color : l.colors) {
                    serializer.startTag(null, "Color");
                    serializer.text(String.valueOf(color));
                    serializer.endTag(null, "Color");
                }
                serializer.endTag(null, "Colors");
                serializer.endTag(null, "LedMode");
            }

            serializer.endTag(null, "LedModes");
            serializer.endTag(null, "ModeSettings");
            serializer.endDocument();
            try (FileOutputStream fos = app.openFileOutput(modeName, Context.MODE_PRIVATE)) {
                fos.write(buffer.toByteArray());
            }
        } catch (
                Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the file is missing or has no LedModes tag. If parsing fails partway, the
     * modes completed so far are returned, and any button flags already read stay set.
     */
    public ArrayList<LedMode> loadModes(String fileName) {
        ArrayList<LedMode> modesToAdd = null;
        LedMode modeToAdd = null;
        ArrayList<Integer> colorsList = null;
        String modeName = fileName;
        try (FileInputStream fis = app.openFileInput(modeName)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(fis, "UTF-8");

            /*
            Load the different modes, stored as indicated below:
    		Structure: *-> could contain multiple child elements
            ModeSettings
            	|
            	*-> LedModes
            			 |
            			 *-> LedMode -> Name
    					 *-> LedMode -> Colors
    					 *-> LedMode -> Colors -> Color
    					 *-> LedMode -> Colors -> Color

             get to know which element the parser is pointing at
            */
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        //the beginning tag <LedModes>
                        if ("LedModes".equals(parser.getName())) {
                            modesToAdd = new ArrayList<>();
                        }
                        //the <LedMode> tag
                        if ("LedMode".equals(parser.getName())) {
                            modeToAdd = new LedMode();
                            // Boolean.valueOf gives true only for "true" in any letter case; any
                            // other text reads as false.
                            modeToAdd.selected = Boolean.valueOf(parser.getAttributeValue(0));
                        }
                        //the <Name> tag which is the name of the mode
                        if ("Name".equals(parser.getName())) {
                            modeToAdd.name = parser.nextText();
                        }
                        //the <Speed> tag
                        if ("Speed".equals(parser.getName())) {
                            // Non-numeric text throws NumberFormatException, which ends the load
                            // with only the modes finished so far.
                            modeToAdd.speed = Integer.valueOf(parser.nextText());
                        }
                        //the <Action> tag
                        if ("Action".equals(parser.getName())) {
                            modeToAdd.modeType = Integer.valueOf(parser.nextText());
                        }
                        //the <Colors> tag
                        if ("Colors".equals(parser.getName())) {
                            colorsList = new ArrayList<>();
                        }
                        //the <Color> tag which is to indicate a color inside this mode
                        if ("Color".equals(parser.getName())) {
                            colorsList.add(Integer.valueOf(parser.nextText()));
                        }

                        //the following <PhoneSettings>, <MsgSettings>, <ShakeSettings>, and <SaveSettings>
                        //tags are used to indicate which button is selected
                        //PhoneSettings: selection and selected mode id
                        if ("PhoneSettings".equals(parser.getName())) {
                            // These settings tags sit outside LedModes and write straight into
                            // LedApplication statics while the file is parsed.
                            LedApplication.isPhoneSelected = Boolean.valueOf(parser.getAttributeValue(0));
                            LedApplication.phoneModeName = parser.getAttributeValue(1);
                        }
                        //MsgSettings: selection and selected mode id
                        if ("MsgSettings".equals(parser.getName())) {
                            LedApplication.isMsgSelected = Boolean.valueOf(parser.getAttributeValue(0));
                            LedApplication.msgModeName = parser.getAttributeValue(1);
                        }
                        //ShakeSettings to determine if shake is selected
                        if ("ShakeSettings".equals(parser.getName())) {
                            LedApplication.isSensorActive = Boolean.valueOf(parser.getAttributeValue(0));
                        }

                        //SaveSettings to determine if save is selected
                        if ("SaveSettings".equals(parser.getName())) {
                            LedApplication.isAutoSave = Boolean.valueOf(parser.getAttributeValue(0));
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        //indicating the end of all the colors for this mode, so add the colorlist to the modeToAdd mode
                        if ("Colors".equals(parser.getName())) {
                            // colors is appended to, not replaced, so a new LedMode must start
                            // with a non-null list. Duplicate colors are kept in file order.
                            modeToAdd.colors.addAll(colorsList);
                            colorsList = null;
                        }
                        //indicating the end of this mode, so add this mode to the mode list
                        if ("LedMode".equals(parser.getName())) {
                            modesToAdd.add(modeToAdd);
                            // Cleared so that a Name or Colors outside a LedMode throws instead of
                            // changing the last mode.
                            modeToAdd = null;
                        }
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return modesToAdd;
    }

    /**
     * Group members are written in full inside each group, so loading builds separate device
     * objects for them rather than sharing those under LedDevices. loadDeviceConfig reads the
     * attributes by position, so mac must stay first and serviceUuid second.
     */
    public void saveDevicesAndGroups(String fileName) {
        ArrayList<BaseBleDevice> ledDevices = LedApplication.ledDevices;
        ArrayList<DeviceGroup> groups = LedApplication.groups;
        try {
            // Written to memory first, so a failing serializer leaves the saved file as it was.
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            XmlSerializer serializer = Xml.newSerializer();
            serializer.setOutput(buffer, "UTF-8");
            serializer.startDocument("UTF-8", true);

            //document's root element
            serializer.startTag(null, "LedDatas");

            //save all the devices that are managed by this application
            serializer.startTag(null, "LedDevices");
            for (BaseBleDevice ledDevice : ledDevices) {
                serializer.startTag(null, "LedDevice");

                serializer.attribute(null, "mac", ledDevice.address);
                serializer.attribute(null, "serviceUuid", ledDevice.serviceUuid);
                serializer.startTag(null, "Name");
                serializer.text(ledDevice.name);
                serializer.endTag(null, "Name");

                serializer.endTag(null, "LedDevice");
            }
            serializer.endTag(null, "LedDevices");

            //save all the device groups that are managed by this application
            //each group contains the devices of this group
            serializer.startTag(null, "LedGroups");
            for (DeviceGroup group : groups) {
                ArrayList<BaseBleDevice> devices = group.devices;
                serializer.startTag(null, "LedGroup");
                serializer.attribute(null, "GroupName", group.name);
                serializer.attribute(null, "serviceUuid", group.type);
                for (BaseBleDevice ledDevice : devices) {
                    serializer.startTag(null, "LedDevice");

                    serializer.attribute(null, "mac", ledDevice.address);
                    serializer.attribute(null, "serviceUuid", ledDevice.serviceUuid);
                    serializer.startTag(null, "Name");
                    serializer.text(ledDevice.name);
                    serializer.endTag(null, "Name");

                    serializer.endTag(null, "LedDevice");
                }
                serializer.endTag(null, "LedGroup");
            }
            serializer.endTag(null, "LedGroups");
            serializer.endTag(null, "LedDatas");
            serializer.endDocument();
            try (FileOutputStream fos = app.openFileOutput(fileName, Context.MODE_PRIVATE)) {
                fos.write(buffer.toByteArray());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
