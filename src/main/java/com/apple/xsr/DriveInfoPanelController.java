/*
 * Turns pointer movement over drive icons into text in a DriveInformationPanel. Entering an icon
 * looks up the disk in the event source's RaidSystem, and getExplanation picks a resource template
 * from the disk's state and type codes and fills placeholders such as {number}, {index},
 * {capacity} and {description}. For type 4 it builds a table of TextCell objects instead of a
 * string. Leaving an icon restores the default note, and clicks and value changes are ignored.
 */
package com.apple.xsr;

import com.apple.util.CapacityConverter;
import com.apple.util.StringUtilities;
import com.apple.xsr.som.Disk;
import com.apple.xsr.som.RaidSet;
import com.apple.xsr.som.RaidSystem;

public class DriveInfoPanelController implements DrivePanelListener {
    
    DriveInformationPanel infoPanel;
    
    public DriveInfoPanelController(DriveInformationPanel infoPanel) {
        this.infoPanel = infoPanel;
    }
    
    public void driveIconEntered(DrivePanelEvent e) {
        // The event source is cast to DrivePanel; a null explanation leaves the current text in
        // place.
        Object obj = getExplanation(((DrivePanel)e.getSource()).getRaidSystem(), e.getFirstID());
        if (infoPanel != null && obj != null) {
            infoPanel.setText(obj);
        }
    }
    
    public void driveIconExited(DrivePanelEvent e) {
        if (infoPanel != null) {
            // The same key DeleteArrayPane uses for the panel's initial text.
            infoPanel.setText(Resources.getString("management.driveInfo.note"));
        }
    }
    
    public void driveIconClicked(DrivePanelEvent e) {
        
    }
    
    public void valueChanged(DrivePanelEvent e) {
        
    }
    
    /**
     * Returns a String, a TextCell array or null. The result is null when no disk has the ID, or
     * when no branch matches the state and type, because the explanation string is then still
     * empty. State -2 and state 0 use the empty and offline templates; types are examined only
     * when the state is 1.
     */
    public Object getExplanation(RaidSystem aSystem,
    int diskID) {
        Object expl = null;
        
        Disk disk = aSystem.getDisk(diskID);
        if (disk != null) {
            String explanation = "";
            int diskState = disk.getState();
            int diskUsage = disk.getType();
            if (diskState == -2) {
                explanation = StringUtilities.replaceAll(Resources.getString("management.driveInfo.empty"), "{number}", ""+diskID);
            }
            else if (diskState == 0) {
                explanation = StringUtilities.replaceAll(Resources.getString("management.driveInfo.offline"), "{number}", ""+diskID);
            }
            else if (diskState == 1) {
                if (diskUsage == 1) {
                    // A type-1 disk is expected to have a RaidSet; a null set throws at getId().
                    RaidSet set = disk.getRaidSet();
                    explanation = StringUtilities.replaceAll(Resources.getString("management.driveInfo.assigned"), "{number}", ""+diskID);
                    explanation = StringUtilities.replaceAll(explanation, "{index}", ""+set.getId());
                    explanation = StringUtilities.replaceAll(explanation, "{description}", SOMLocalizer.getRaidSetLevelAndCapacity(set));
                }
                else if (diskUsage == 3) {
                    explanation = StringUtilities.replaceAll(Resources.getString("management.driveInfo.jbod"), "{number}", ""+diskID);
                    explanation = StringUtilities.replaceAll(explanation, "{capacity}", createCapacityString(disk.getCapacityBytes()));
                }
                else if (diskUsage == 4) {
                    // orphaned disk: show its former RAID membership as a table
                    DriveInformationPanel.TextCell cell = new DriveInformationPanel.TextCell();
                    DriveInformationPanel.TextCell [] cellSet = new DriveInformationPanel.TextCell[9];
                    int cellIndex=0;
                    cell.x = 0;
                    cell.y = 0;
                    cell.colspan = 2;
                    cell.text = StringUtilities.replaceAll(Resources.getString("management.driveInfo.orphan.note"), "{number}", "" +diskID);
                    cellSet[cellIndex++] = new DriveInformationPanel.TextCell(cell);
                    cell.colspan = 1;
                    cell.x = 0;
                    cell.y++ /* = 1 */;
                    cell.text = Resources.getString("management.driveInfo.orphan.raidSet");
                    cellSet[cellIndex++] = new DriveInformationPanel.TextCell(cell);
                    cell.x = 1;
                    cell.text = "" + disk.getOrphanRaidSetId();
                    cellSet[cellIndex++] = new DriveInformationPanel.TextCell(cell);
                    cell.x = 0;
                    cell.y++ /* = 2 */;
                    cell.text = Resources.getString("management.driveInfo.orphan.raidLevel");
                    cellSet[cellIndex++] = new DriveInformationPanel.TextCell(cell);
                    cell.x = 1;
                    cell.text = "" + disk.getOrphanRaidLevel();
                    cellSet[cellIndex++] = new DriveInformationPanel.TextCell(cell);
                    cell.x = 0;
                    cell.y++ /* = 3 */;
                    cell.text = Resources.getString("management.driveInfo.orphan.memberIndexLabel");
                    cellSet[cellIndex++] = new DriveInformationPanel.TextCell(cell);
                    cell.x = 1;
                    cell.text = Resources.getString("management.driveInfo.orphan.memberIndex");
                    // The stored member index is zero-based, so a stored 0 is shown as 1.
                    cell.text = StringUtilities.replaceAll(cell.text, "{index}", "" + (disk.getOrphanRaidMemberIndex()+1));
                    cell.text = StringUtilities.replaceAll(cell.text, "{count}", "" + disk.getOrphanRaidMemberCount());
                    cellSet[cellIndex++] = new DriveInformationPanel.TextCell(cell);
                    cell.x = 0;
                    cell.y++ /* = 4 */;
                    cell.text = Resources.getString("management.driveInfo.orphan.serialNumber");
                    cellSet[cellIndex++] = new DriveInformationPanel.TextCell(cell);
                    cell.x = 1;
                    cell.text = disk.getRaidControllerSerialNumber() + "";
                    cellSet[cellIndex++] = new DriveInformationPanel.TextCell(cell);

                    // Adding or removing a row requires changing the array size as well, or this
                    // Error is thrown.
                    if (cellIndex != cellSet.length) {
                        throw new Error("Assert: cellIndex ("+cellIndex+") != CELL_COUNT ("+cellSet.length+")");
                    }
                    // explanation stays empty on this path, so the check below does not overwrite
                    // the table.
                    expl = cellSet;
                }
                else if (diskUsage == 0) {
                    explanation = StringUtilities.replaceAll(Resources.getString("management.driveInfo.unassigned"), "{number}", ""+diskID);
                    explanation = StringUtilities.replaceAll(explanation, "{capacity}", createCapacityString(disk.getCapacityBytes()));
                }
            }
            if (!explanation.equals("")) {
                expl = explanation;
            }
        }
        return expl;
    }

     /**
     * This method creates a string showing the capacity of this disk in
     * either gigabytes or terabytes, as appropriate to the size.
     */
    private String createCapacityString(long capacityInBytes) {
        // Gigabytes are truncated to an int. Below 1024 GB the GB template is used; otherwise
        // terabytes are truncated, not rounded, to two decimals. For 2000 GB: 1.953125 becomes
        // 195.3125, then 195, then 1.95 TB.
        int capacityInGB = (int) CapacityConverter.toGigabytes(capacityInBytes);
        String capacity = null;
        if (capacityInGB<1024) {
            capacity = Resources.getString("management.create.capacity.gb");
            capacity = StringUtilities.replaceAll(capacity, "{number}", "" + capacityInGB);
        }
        else {
            double capacityinTB = ((double)capacityInGB) / 1024;
            int precision = 2;
            capacityinTB = (int)(capacityinTB * Math.pow(10,precision)) / Math.pow(10, precision);
            capacity = Resources.getString("management.create.capacity.tb");
            capacity = StringUtilities.replaceAll(capacity, "{number}", "" + capacityinTB);
        }
        return capacity;
    }
}
