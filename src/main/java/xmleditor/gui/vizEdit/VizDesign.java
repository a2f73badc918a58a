/*
 * Defines the colour schemes of the visual editor as a fixed list built once in a static
 * initializer, the default one first. Each design holds a shadow offset and the colours for boxes,
 * fields, text and lines. Its toString returns the translated name, so a design object can be
 * shown directly as its name. The constructor is private, so new designs can only be created
 * inside this class.
 */
package xmleditor.gui.vizEdit;

import java.awt.Color;
import java.util.ArrayList;

import xmleditor.lang.L;

/**
 * Colour scheme of the visual editor
 */
public class VizDesign {

    /** All designs, the first one is the default */
    public static ArrayList<VizDesign> designs = new ArrayList<VizDesign>();

    static {
        // The display name is looked up in L once, when the class is initialized, so texts loaded
        // into L later do not rename it.
        VizDesign design = new VizDesign(L.get("LAYOUT_DEFAULT"));
        design.shadowGap = 4;
        design.shadowFillColor = new Color(205, 210, 220);
        design.shadowBorderColor = new Color(185, 190, 200);
        design.selectionBorderColor = new Color(230, 100, 0);
        design.border1Color = new Color(64, 100, 150);
        design.fillColorName = new Color(190, 215, 245);
        design.fillColor = new Color(232, 240, 252);
        design.fillColorFieldsAttr = new Color(255, 250, 225);
        design.borderColorFieldsAttr = new Color(205, 195, 150);
        design.fillColorFieldsChildren = new Color(255, 255, 255);
        design.borderColorFieldsChildren = new Color(160, 180, 210);
        design.textColorName = new Color(0, 40, 100);
        design.lineColor = new Color(64, 100, 150);
        designs.add(design);

        // The variable is reused, but each design is a separate object added in order, so index 0
        // stays the default.
        design = new VizDesign(L.get("LAYOUT_GRAY"));
        design.shadowGap = 3;
        design.shadowFillColor = new Color(210, 210, 210);
        design.shadowBorderColor = new Color(190, 190, 190);
        design.selectionBorderColor = new Color(0, 0, 0);
        design.border1Color = new Color(110, 110, 110);
        design.fillColorName = new Color(200, 200, 200);
        design.fillColor = new Color(238, 238, 238);
        design.fillColorFieldsAttr = new Color(250, 250, 250);
        design.borderColorFieldsAttr = new Color(170, 170, 170);
        design.fillColorFieldsChildren = new Color(255, 255, 255);
        design.borderColorFieldsChildren = new Color(150, 150, 150);
        design.textColorName = new Color(0, 0, 0);
        design.lineColor = new Color(90, 90, 90);
        designs.add(design);
    }

    /** Display name */
    private String name = null;

    /** Offset of the drop shadow at zoom 1, 0 means no shadow */
    int shadowGap = 0;
    /**
     * The colours are package-private and have no getters, so code in this package reads them
     * directly; both designs in the static block set all twelve, so none is left null.
     */
    Color shadowFillColor = null;
    Color shadowBorderColor = null;
    Color selectionBorderColor = null;
    Color border1Color = null;
    Color fillColorName = null;
    Color fillColor = null;
    Color fillColorFieldsAttr = null;
    Color borderColorFieldsAttr = null;
    Color fillColorFieldsChildren = null;
    Color borderColorFieldsChildren = null;
    Color textColorName = null;
    Color lineColor = null;

    /**
     * Private, so the only designs are those built in the static block.
     */
    private VizDesign(String name) {
        this.name = name;
    }

    /**
     * Swing lists and combo boxes show an entry's toString, so a design appears there as its name.
     */
    @Override
    public String toString() {
        return name;
    }
}
