/*
 * Gives names to token kind numbers; tokenImage is indexed by kind, so tokenImage[DELIMETER] is
 * the quoted semicolon, while kinds 1 to 3 have only placeholder images.
 */
package sqlparser;

public interface SQLParserConstants {

  int EOF = 0;
  int SPACES = 4;

  int START_LITERAL = 5;
  int DELIMETER = 6;
  int SINGLE_LITERAL = 7;
  int DOUBLE_LITERAL = 8;
  int D_SINGLE = 9;
  int D_DOUBLE = 10;
  int ALL_S = 11;
  int ALL_D = 12;
  int ALL_OTHER = 13;

  int DEFAULT = 0;

  String[] tokenImage = {
    "<EOF>",
    "<token of kind 1>",
    "<token of kind 2>",
    "<token of kind 3>",
    "<SPACES>",
    "<START_LITERAL>",
    "\";\"",
    "<SINGLE_LITERAL>",
    "<DOUBLE_LITERAL>",
    "\"\\'\\'\"",
    "\"\\\"\\\"\"",
    "<ALL_S>",
    "<ALL_D>",
    "<ALL_OTHER>",
  };

}
