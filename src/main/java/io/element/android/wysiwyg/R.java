package io.element.android.wysiwyg;

/** Contains the resources R classes for the library. */
public final class R {
  private R() {}

  public static final class attr {
    private attr() {}

    public static int bulletGap = 0x7f040093;
    public static int bulletRadius = 0x7f040094;
    public static int codeBlockBackgroundDrawable = 0x7f0400e6;
    public static int codeBlockLeadingMargin = 0x7f0400e7;
    public static int codeBlockRelativeTextSize = 0x7f0400e8;
    public static int codeBlockVerticalPadding = 0x7f0400e9;
    public static int inlineCodeHorizontalPadding = 0x7f04025e;
    public static int inlineCodeMultiLineBgLeft = 0x7f04025f;
    public static int inlineCodeMultiLineBgMid = 0x7f040260;
    public static int inlineCodeMultiLineBgRight = 0x7f040261;
    public static int inlineCodeRelativeTextSize = 0x7f040262;
    public static int inlineCodeSingleLineBg = 0x7f040263;
    public static int inlineCodeVerticalPadding = 0x7f040264;
    public static int pillBackgroundColor = 0x7f040404;
  }

  public static final class color {
    private color() {}

    public static int default_pill_bg = 0x7f06003f;
    public static int inline_code_bg = 0x7f060077;
    public static int inline_code_border = 0x7f060078;
  }

  public static final class dimen {
    private dimen() {}

    public static int code_block_border_radius = 0x7f070058;
    public static int code_block_border_width = 0x7f070059;
    public static int inline_code_border_radius = 0x7f0700c2;
    public static int inline_code_border_width = 0x7f0700c3;
  }

  public static final class drawable {
    private drawable() {}

    public static int code_block_bg = 0x7f080084;
    public static int inline_code_multi_line_bg_left = 0x7f08025d;
    public static int inline_code_multi_line_bg_mid = 0x7f08025e;
    public static int inline_code_multi_line_bg_right = 0x7f08025f;
    public static int inline_code_single_line_bg = 0x7f080260;
  }

  public static final class integer {
    private integer() {}

    public static int defaultCodeTextSizeProportion = 0x7f0b0006;
  }

  public static final class style {
    private style() {}

    public static int EditorEditText = 0x7f13012d;
    public static int EditorStyledTextView = 0x7f13012e;
  }

  public static final class styleable {
    private styleable() {}

    public static int[] EditorEditText = {
        0x7f040093,
        0x7f040094,
        0x7f0400e6,
        0x7f0400e7,
        0x7f0400e8,
        0x7f0400e9,
        0x7f04025e,
        0x7f04025f,
        0x7f040260,
        0x7f040261,
        0x7f040262,
        0x7f040263,
        0x7f040264,
        0x7f040404
    };
    public static int EditorEditText_bulletGap = 0;
    public static int EditorEditText_bulletRadius = 1;
    public static int EditorEditText_codeBlockBackgroundDrawable = 2;
    public static int EditorEditText_codeBlockLeadingMargin = 3;
    public static int EditorEditText_codeBlockRelativeTextSize = 4;
    public static int EditorEditText_codeBlockVerticalPadding = 5;
    public static int EditorEditText_inlineCodeHorizontalPadding = 6;
    public static int EditorEditText_inlineCodeMultiLineBgLeft = 7;
    public static int EditorEditText_inlineCodeMultiLineBgMid = 8;
    public static int EditorEditText_inlineCodeMultiLineBgRight = 9;
    public static int EditorEditText_inlineCodeRelativeTextSize = 10;
    public static int EditorEditText_inlineCodeSingleLineBg = 11;
    public static int EditorEditText_inlineCodeVerticalPadding = 12;
    public static int EditorEditText_pillBackgroundColor = 13;
    public static int[] EditorStyledTextView = {
        0x7f0400e6,
        0x7f0400e7,
        0x7f0400e8,
        0x7f0400e9,
        0x7f04025e,
        0x7f04025f,
        0x7f040260,
        0x7f040261,
        0x7f040262,
        0x7f040263,
        0x7f040264,
        0x7f040404
    };
    public static int EditorStyledTextView_codeBlockBackgroundDrawable = 0;
    public static int EditorStyledTextView_codeBlockLeadingMargin = 1;
    public static int EditorStyledTextView_codeBlockRelativeTextSize = 2;
    public static int EditorStyledTextView_codeBlockVerticalPadding = 3;
    public static int EditorStyledTextView_inlineCodeHorizontalPadding = 4;
    public static int EditorStyledTextView_inlineCodeMultiLineBgLeft = 5;
    public static int EditorStyledTextView_inlineCodeMultiLineBgMid = 6;
    public static int EditorStyledTextView_inlineCodeMultiLineBgRight = 7;
    public static int EditorStyledTextView_inlineCodeRelativeTextSize = 8;
    public static int EditorStyledTextView_inlineCodeSingleLineBg = 9;
    public static int EditorStyledTextView_inlineCodeVerticalPadding = 10;
    public static int EditorStyledTextView_pillBackgroundColor = 11;
  }
}
