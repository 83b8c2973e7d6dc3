// Stand-in for the R class of the app's maker's design-token library, which can't be used here:
// only the id that the project reads. res.sh keeps it (public.xml); the drawable, a plain solid
// shape, is src/main/res/drawable/ic_compound_reaction_add.xml.
package io.element.android.compound;

public final class R {
  private R() { }

  public static final class drawable {
    public static int ic_compound_reaction_add = 0x7f0802b8;

    private drawable() {
      // Not called
    }
  }
}
