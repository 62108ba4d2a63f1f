/*
 * Holds a key string, its alias and an index for one entry. The key and alias can be changed
 * later, while the index has no setter and stays as set by the constructor.
 */
package top.eg100.code.excel.jxlhelper;

class ExcelClassKey {

    public ExcelClassKey(String key, String alias, int index) {
        this.key = key;
        this.alias = alias;
        this.index = index;
    }

    private String key;
    private String alias;
    private int index;

    public String getAlias() {
        return alias;
    }

    public int getIndex() {
        return index;
    }

    public String getKey() {
        return key;
    }


    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
