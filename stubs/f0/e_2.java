// Stand-in for the font library's obfuscated font family entry f0.e_2: not the real library.
package f0;

public class e_2 {
}
