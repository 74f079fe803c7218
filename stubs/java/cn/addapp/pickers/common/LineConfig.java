// Stand-in for AndroidPicker (cn.addapp.pickers) LineConfig: the divider style of a picker.
package cn.addapp.pickers.common;

public class LineConfig {
    public enum DividerType { FILL, WRAP }

    private int color = 0xFFDDDDDD;
    private int alpha = 255;
    private boolean visible = true;
    private DividerType dividerType = DividerType.FILL;

    public void setColor(int color) { this.color = color; }
    public int getColor() { return color; }
    public void setAlpha(int alpha) { this.alpha = alpha; }
    public int getAlpha() { return alpha; }
    public void setVisible(boolean visible) { this.visible = visible; }
    public boolean isVisible() { return visible; }
    public void setDividerType(DividerType dividerType) { this.dividerType = dividerType; }
    public DividerType getDividerType() { return dividerType; }
}
