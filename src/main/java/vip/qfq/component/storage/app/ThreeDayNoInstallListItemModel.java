/*
 * The field names keep the reply's capitalized keys, so parsing maps them unchanged.
 */
package vip.qfq.component.storage.app;

/**
 * One app of the "not installed in three days" list, as the server names its fields.
 */
public class ThreeDayNoInstallListItemModel {
    public String Package;
    public String Name;
    public String File_Address;
}
