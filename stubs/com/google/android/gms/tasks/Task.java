// Stand-in for Play services' Task: not the real library.
package com.google.android.gms.tasks;

public abstract class Task<T> {}
