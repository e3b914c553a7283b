package com.fenveza.pcs.zhny.control.tool;

import com.fenveza.pcs.zhny.utils.user.UserTypeTool;

/**
 * 用户信息
 */
public class UserInfo {

    public String rcode; // 返回码
    public String rdesc; // 返回提示信息
    public String pk_user; // 用户主键
    public String user_name; // 用户登陆名
    public String mobile; // 手机
    public String fax; // 传真
    public String plat; // 组织机构主键
    public String ptype; // 组织机构类型
    public String name; // 用户名称
    public String email;// 邮箱
    public String contacts; // 联系人名称
    public String address; // 联系地址
    public String phone; // 电话
    /**
     * Mapped from ptype through UserTypeTool.getType; ZHCS unless ptype is "1" to "4".
     */
    public UserTypeTool.UserType type;

}
