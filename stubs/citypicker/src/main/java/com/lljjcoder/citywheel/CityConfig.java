// Stand-in for CityPicker's configuration (crazyandcoder citypickerview, not served): only the
// settings the app sets.
package com.lljjcoder.citywheel;

public class CityConfig {
    private String title = "选择地区";
    private String cancelTextColorStr = "#000000";
    private String confirmTextColorStr = "#0000FF";
    private String titleTextColorStr = "#000000";
    private boolean provinceCyclic = true;
    private boolean cityCyclic = true;
    private boolean districtCyclic = true;
    private Integer customItemLayout;
    private Integer customItemTextViewId;
    private boolean showGAT;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getCancelTextColorStr() { return cancelTextColorStr; }
    public void setCancelTextColorStr(String s) { this.cancelTextColorStr = s; }
    public String getConfirmTextColorStr() { return confirmTextColorStr; }
    public void setConfirmTextColorStr(String s) { this.confirmTextColorStr = s; }
    public String getTitleTextColorStr() { return titleTextColorStr; }
    public void setTitleTextColorStr(String s) { this.titleTextColorStr = s; }
    public boolean isProvinceCyclic() { return provinceCyclic; }
    public void setProvinceCyclic(boolean b) { this.provinceCyclic = b; }
    public boolean isCityCyclic() { return cityCyclic; }
    public void setCityCyclic(boolean b) { this.cityCyclic = b; }
    public boolean isDistrictCyclic() { return districtCyclic; }
    public void setDistrictCyclic(boolean b) { this.districtCyclic = b; }
    public Integer getCustomItemLayout() { return customItemLayout; }
    public void setCustomItemLayout(Integer layout) { this.customItemLayout = layout; }
    public Integer getCustomItemTextViewId() { return customItemTextViewId; }
    public void setCustomItemTextViewId(Integer id) { this.customItemTextViewId = id; }
    public boolean isShowGAT() { return showGAT; }
    public void setShowGAT(boolean b) { this.showGAT = b; }

    public static class Builder {
        /**
         * Returns the defaults; this stub's Builder has none of the chained setters that
         * CityPicker's Builder applies in build.
         */
        public CityConfig build() {
            return new CityConfig();
        }
    }
}
