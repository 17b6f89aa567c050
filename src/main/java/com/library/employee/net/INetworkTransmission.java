package com.library.employee.net;

public interface INetworkTransmission {
    /**
     * 打开网络信道
     * @return
     */
    boolean open();

    /**
     * 关闭网络信道
     */
    void close();

    /**
     * 信道就绪，可以发送信息
     * @param msg：内容
     * @return
     */
    boolean send(String msg);

    /**
     * 添加具体的网络连接参数
     * @param ip: IP 地址
     * @param port: 端口号
     */
    void setParameters(String ip, int port);

    /**
     * 信道就绪，收到信息
     * @param data: 收到的具体数据内容（buffer）
     * @param l: 收到的内容长度
     */
    void onReceive(byte[] data, int l);
}
