// Stand-in for the tunnel library's failure kind: not the real library.
package endpoints;

public class FailureType {
}
