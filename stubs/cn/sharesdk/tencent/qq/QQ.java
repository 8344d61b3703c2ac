/* Stand-in for ShareSDK's QQ platform (cn.sharesdk.tencent.qq): only its name is used. */
package cn.sharesdk.tencent.qq;

public class QQ {
    public static final String NAME = "QQ";
}
