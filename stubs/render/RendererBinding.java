// Stand-in for the renderer binding whose holder carries the context: not the real library.
package render;

public class RendererBinding {
    public Object holder;
}
