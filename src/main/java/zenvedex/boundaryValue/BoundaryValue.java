package zenvedex.boundaryValue;

/**
 * 边界值抽像基类，所有的边界值描述类(包括其派生类)都必须继承此类
 *  
 */
public interface BoundaryValue {
    /**
     * 检查输入值是否有效
     * 
     * @param value
     * @return 有效返回true,无效返回false
     */
    public boolean checkValue(Object value);

    /**
     * Returns the default in the item's own type, or null.
     */
    public Object getDefault();

    public String toString();
}
