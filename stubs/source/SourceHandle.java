// Stand-in for the permissions plugin's source handle: not the real library.
package source;

public class SourceHandle {
}
