// Stand-in for library com.lordavan.graphlibs (GraphData), written from the app's calls:
// new GraphData(float value, int color).
package com.lordavan.graphlibs;

/** One slice of a Graph: its value (in the graph's min..max scale) and its colour. */
public class GraphData {
    private final float value;
    private final int color;

    public GraphData(float value, int color) {
        this.value = value;
        this.color = color;
    }

    public float getValue() {
        return value;
    }

    public int getColor() {
        return color;
    }
}
