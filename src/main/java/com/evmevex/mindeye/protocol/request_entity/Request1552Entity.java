/*
 * Holds two strings for a data subscription request, an on/off switch and a data type, both given
 * to the constructor.
 */
package com.evmevex.mindeye.protocol.request_entity;

/**
 * 系统 ->设备-> 数据订阅(1552)
 * */
public class Request1552Entity {
    /**
     * 开关
     */
    private String _switch;
    /**
     * 数据类型
     */
    private String dataType;

    /**
     * switch is a reserved word in Java, so the field and its accessors use the name _switch
     * instead.
     */
    public Request1552Entity(String _switch, String dataType) {
        this._switch = _switch;
        this.dataType = dataType;
    }

    public String get_switch() {
        return _switch;
    }

    public void set_switch(String _switch) {
        this._switch = _switch;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }
}
