/*
 * Base for every boundary kind: holds an integer type code that subclass constructors set, plus
 * the code constants that BoundaryManager matches against its table's last column.
 */
package zenvedex.boundaryValue;

/**
 * 边界项抽像基类，所有的如日期，长度等描述类都必须继承此类或其派生类
 *  
 */
public abstract class BoundaryItem implements BoundaryValue {
    public static int ITEM_TYPE_GENERIC = 0;

    public static int ITEM_TYPE_DATE = 1;

    public static int ITEM_TYPE_LENGTH = 2;

    public static int ITEM_TYPE_SIZE = 3;

    public static int ITEM_TYPE_LIST = 4;

    public static int ITEM_TYPE_ITERVAL = 5;

    private int type = BoundaryItem.ITEM_TYPE_GENERIC;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}
