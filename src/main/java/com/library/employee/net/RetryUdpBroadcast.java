/*
 * Sends UDP broadcasts one at a time, each waiting for a reply before the next goes out. send
 * queues the content on a Handler bound to its own HandlerThread. That thread clears received,
 * broadcasts through UdpBroadcast, then blocks on a shared lock until the UdpBroadcast callback
 * sets received and notifies. Replies are passed to the overridable onReceived first.
 */
package com.library.employee.net;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.net.DatagramPacket;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class RetryUdpBroadcast {

    /**
     * Guards received and carries the wait/notify between the handler thread and the UdpBroadcast
     * callback.
     */
    private final Object object = new Object();//用于锁定线程
    private Timer timer;
    private boolean received;
    private UdpBroadcast udpBroadcast = new UdpBroadcast() {
        @Override
        public void onReceived(List<DatagramPacket> packets) {
            RetryUdpBroadcast.this.onReceived(packets);
            synchronized (object){
                received = true;
                object.notify();
            }
        }
    };

    /**
     * 要发送的内容
     * @param content
     */
    public void send(String content){

        // Queued messages run in order, so a later send waits until the earlier broadcast got its
        // reply.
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

    /**
     * Each instance starts its own HandlerThread; getLooper blocks until that thread's looper is
     * ready.
     */
    private static Looper newLooper(){
        HandlerThread thread = new HandlerThread("RetryUdpBroadcast");
        thread.start();
        return thread.getLooper();
    }

    private Handler handler = new Handler(newLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            synchronized (object){
                received = false;
            }
            udpBroadcast.send(msg.obj.toString());

            synchronized (object){
                try {
                    // Re-checks the flag in a loop, so a wakeup without a reply keeps waiting.
                    while (!received) {
                        object.wait();
                    }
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
