package zenvedex.infoObject;

/**
 * An object shown in (and edited through) a combo box: toString() is the text shown,
 * setValue(String) takes the text typed into an editable combo box.
 */
public interface ComboBoxObject
{
    void setValue(String value);

    String toString();
}
