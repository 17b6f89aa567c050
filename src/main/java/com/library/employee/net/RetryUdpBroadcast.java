package com.library.employee.net;

import android.os.Handler;
import android.os.Message;

import java.net.DatagramPacket;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class RetryUdpBroadcast {

    private final Object object = new Object();//用于锁定线程
    private Timer timer;
    private UdpBroadcast udpBroadcast = new UdpBroadcast() {
        @Override
        public void onReceived(List<DatagramPacket> packets) {
            synchronized (object){
                object.notify();
            }
        }
    };

    /**
     * 要发送的内容
     * @param content
     */
    public void send(String content){

        Message message = handler.obtainMessage();
        message.obj = content;
        handler.sendMessage(message);
    }
    /**
     *接收到数据包
     * @param packets
     */
    public void onReceived(List<DatagramPacket> packets) {

    }

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            udpBroadcast.send(msg.obj.toString());

            synchronized (object){
                try {
                    object.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }


        }
    };
   private TimerTask task = new TimerTask() {
       @Override
       public void run() {

       }
   };


}
