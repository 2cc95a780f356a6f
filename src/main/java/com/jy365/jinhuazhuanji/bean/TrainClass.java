/*
 * Holds a type's int id, an int parent id and a name; the ints default to 0, and the fields are
 * package-private, so same-package code can bypass the setters.
 */
package com.jy365.jinhuazhuanji.bean;

 public class TrainClass {
    int TypeId;
    int ParentId;
    String TypeName;

    public int getTypeId() {
        return TypeId;
    }

    public void setTypeId(int typeId) {
        TypeId = typeId;
    }

    public int getParentId() {
        return ParentId;
    }

    public void setParentId(int parentId) {
        ParentId = parentId;
    }

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String typeName) {
        TypeName = typeName;
    }
}
