// Stand-in for the tunnel library's proxy rule type: not the real library.
package rules;

public class ProxyRule {
}
