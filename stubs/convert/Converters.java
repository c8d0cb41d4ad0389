// Stand-in for the permissions plugin's converters (TaskRunnable kinds 10 and 11): not the real library.
package convert;

public class Converters {
    // The stand-in hands the source on unchanged.
    public static Object convert(source.SourceHandle handle) {
        return handle;
    }
}
