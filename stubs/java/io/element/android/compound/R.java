// Stand-in for the R class of the app's maker's design-token library, which can't be used here:
// only the ids that the project and the CompoundIcons stand-in read. res.sh keeps them
// (public.xml); each drawable, one plain solid shape, is src/main/res/drawable/ic_compound_*.xml.
package io.element.android.compound;

public final class R {
  private R() { }

  public static final class drawable {
    public static int ic_compound_arrow_left = 0x7f080290;
    public static int ic_compound_chat = 0x7f080291;
    public static int ic_compound_chat_problem = 0x7f080292;
    public static int ic_compound_download = 0x7f080293;
    public static int ic_compound_filter = 0x7f080294;
    public static int ic_compound_flip_horizontal = 0x7f080295;
    public static int ic_compound_flip_vertical = 0x7f080296;
    public static int ic_compound_overflow_vertical = 0x7f080297;
    public static int ic_compound_reaction_add = 0x7f0802b8;
    public static int ic_compound_rotate_left = 0x7f080298;
    public static int ic_compound_search = 0x7f080299;
    public static int ic_compound_share_android = 0x7f08029a;

    private drawable() {
      // Not called
    }
  }
}
