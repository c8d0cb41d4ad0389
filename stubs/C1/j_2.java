// Stand-in for Play services' Task: not the real library.
package C1;

public abstract class j_2<T> {}
