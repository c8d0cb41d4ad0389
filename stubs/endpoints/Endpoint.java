// Stand-in for the tunnel library's endpoint type: not the real library.
package endpoints;

public class Endpoint {
}
