// Stand-in for the BR class of androidx.databinding:databinding-adapters: the library declares no variables.
package androidx.databinding.library.baseAdapters;

public class BR {
  public static final int _all = 0;
}
