/*
 * Drives a Bluetooth reader over an RFCOMM socket. It finds a bonded device named "SPP", connects
 * on a background thread, sends hex-string commands and polls the input stream for replies framed
 * by 0x55 … 0xAA. Connection state, failures and card reads reach the supplied Handler as
 * messages. The socket, streams, readflag, endflag and the current send thread are static, so
 * every instance and every worker thread shares them. The expected order is getSPPAddress,
 * connectDevice, then a mode command (buttonClickReadData or automaticReadData, which set
 * modeflag), then readData, which starts a thread that posts each card frame.
 */
package com.library.employee.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Set;
import java.util.UUID;

public class ReadInfoUtis  {
	//蓝牙连接状态
    public static final int STATE_NONE = 0;
    public static final int STATE_LISTEN = 1;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_CONNECTED = 3;
    public static final int STATE_NOT_OPEN_BLUETOOTH=6;
    /**
     * Each new connect thread clears this and a successful connect() sets it; it is the loop
     * condition in myconnectThread.run.
     */
    public boolean connectedflag = false;
    private static final String TAG = ReadInfoUtis.class.getSimpleName();
    /**
     * Static, so a new connection replaces the socket seen by every instance and by the send and
     * read threads.
     */
    public static BluetoothSocket mmSocket;
    public static OutputStream mmOutStream;
    public static InputStream mmInStream;
    /**
     * Loop condition of rec_data and dsrcvdata: set true before a command is sent, and cleared
     * when a reply is accepted, a read or send fails, or the poll times out.
     */
    public static volatile boolean readflag;
    /**
     * Pauses polling: each mysendcmdThread constructor clears it and its run() sets it after the
     * write and flush, so the read loops wait until the command has gone out.
     */
    public static volatile boolean endflag;
    private BluetoothAdapter mBluetoothAdapter;
    private Handler mHandler;//接收连接状态和读头数据的消息
    private Context mContext;


    public ReadInfoUtis(BluetoothAdapter mBluetoothAdapter,Handler mHandler,Context mContext) {
        this.mBluetoothAdapter = mBluetoothAdapter;
        this.mHandler=mHandler;
        this.mContext=mContext;
    }

    /**
     * 获取通过配对的SPP地址
     */
    public String getSPPAddress(){
        String SPPAddress = "";
        if (mBluetoothAdapter == null) {
            Toast.makeText(mContext, "蓝牙不可用,请开启蓝牙",
                    Toast.LENGTH_SHORT).show();
        } else {
            Set<BluetoothDevice> bondedDevices = mBluetoothAdapter
                    .getBondedDevices();
            if (bondedDevices.size() > 0) {
                for (BluetoothDevice device : bondedDevices) {
                    if ("SPP".equals(device.getName())) {
                        SPPAddress = device.getAddress();
                        break;
                    }
                }
            }
        }
        return SPPAddress;
    }

    /**
     * 连接蓝牙
     * @param SPPAddress
     */
    public void connectDevice(String SPPAddress) {
        if (mBluetoothAdapter != null) {
            try {
                connect(mBluetoothAdapter.getRemoteDevice(SPPAddress));
            } catch (Exception e) {
                e.printStackTrace();
                Message msg = mHandler.obtainMessage();
                msg.what = STATE_NOT_OPEN_BLUETOOTH;
                mHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Only the latest connect thread is kept, so connect() can cancel it before starting another.
     */
    private myconnectThread connectThread;

    /**
     * Start the connection.
     */
    private synchronized void connect(BluetoothDevice device) {
        // Cancel any thread attempting to make a connection
        if (connectThread != null) {
            // cancel() closes the shared mmSocket, which still belongs to the previous attempt,
            // before the new thread's constructor replaces it.
            connectThread.cancel();
            connectThread = null;
        }
        connectThread = new myconnectThread(device);
        connectThread.start();
        setState(STATE_CONNECTING);
    }

    /**
     * 阻塞机制进行连接蓝牙
     */
    private class myconnectThread extends Thread {
        /**
         * Delay budget passed to delayxtime; run() sets it to 10000 before trying.
         */
        int x = 0;
        /**
         * Runs on the caller's thread: it clears mmSocket and connectedflag, then creates the
         * RFCOMM socket for MY_UUID. If creation throws, mmSocket stays null and run() reports
         * failure.
         */
        public myconnectThread(BluetoothDevice device) {
            mmSocket = null;
            BluetoothSocket tmp = null;
            connectedflag = false;
            try {
                tmp = device
                        .createRfcommSocketToServiceRecord(MY_UUID);
                mmSocket = tmp;
            } catch (IOException e) {
            }
        }

        public void run() {
            if (mmSocket == null) {
                connectionFailed();
                return;
            }

            // With x at 10000, delayxtime returns true, so a failed connect() closes the socket,
            // calls connectionFailed and leaves the loop after one attempt. A success posts
            // STATE_CONNECTED and sets connectedflag, which also ends the loop.
            x = 10000;
            while (!connectedflag) {
                try {
                    mmSocket.connect();
                } catch (IOException e) {
                    if (!delayxtime(x)) {
                        break;
                    } else {
                        cancel();
                        // 连接失败
                        connectionFailed();
                        connectedflag = false;
                        break;
                    }
                }
                setState(STATE_CONNECTED);//连接成功
                connectedflag = true;
            }
        }
        /**
         * Closing the socket also makes a connect() that is blocked on another thread return with
         * an IOException.
         */
        public void cancel() {
            try {
                mmSocket.close();
            } catch (IOException e) {
            }
        }

        //进行连接蓝牙延迟时间
        public boolean delayxtime(int x1) {
            // Returns true for any positive x1, such as 10000, and false for zero or below.
            boolean temp = false;
            if (x1 > 0) {
                temp = true;
            }
            return temp;

        }
    }

    /**
     * Indicate that the connection attempt failed and notify the UI Activity.
     */
    private void connectionFailed() {
        // Posts STATE_LISTEN, then a MESSAGE_TOAST whose Bundle carries the text under key TOAST.
        setState(STATE_LISTEN);

        // Send a failure message back to the Activity
        Message msg = mHandler.obtainMessage(MESSAGE_TOAST);
        Bundle bundle = new Bundle();
        bundle.putString(TOAST, "Connection failed!");
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }
    /**
     * Set the current state of the bluetooth connection
     * @param state  An integer defining the current connection state
     */
    private synchronized void setState(int state) {
        // Give the new state to the Handler so the UI Activity can update
        mHandler.obtainMessage(MESSAGE_STATE_CHANGE, state, -1).sendToTarget();
    }
    /*
     * 设置当前模式为电脑键盘模拟模式
     */

    public static boolean modeflag;
    /**
     * Sends "5504400110AA" on a new send thread, waits 20 ms, then blocks in rec_data with rcvflag
     * 2 until the reply matches, a failure occurs or the poll times out. modeflag is set whatever
     * the outcome, which lets readData start.
     */
    public void buttonClickReadData()
    {
        readflag = true;

        // sendcommand and senddata are shared fields, so checksum_jisuan and later calls see this
        // command's bytes.
        sendcommand="5504400110AA";
        senddata = new mysendcmdThread(sendcommand);
        senddata.start();
        try {
            // The pause lets the send thread start; rec_data still waits on endflag for the write
            // itself.
            Thread.sleep(20);
        } catch (InterruptedException e) {
        }
        rcvflag=2;
        rec_data(6);

        modeflag=true;
    }

    /*
     * 设置当前键盘触发模式为自动感应
     */
    public void automaticReadData()
    {
        // Same sequence as buttonClickReadData, with command "5504400011AA" and rcvflag 1.
        readflag = true;

        sendcommand="5504400011AA";
        senddata = new mysendcmdThread(sendcommand);
        senddata.start();
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
        }
        rcvflag=1;
        rec_data(6);

        modeflag=true;
    }

    /**
     * 设置读头时间
     */
    public void setCurrentDate(){
        // Each clock field becomes a zero-padded decimal string, then timeToHexStr turns its value
        // into hex digits: minute 45 becomes "2D" and hour 9 becomes "09".
        long date = System.currentTimeMillis();
        String second ;
        if(DateUtil.getSecondByMill(date)<10){
            second="0"+DateUtil.getSecondByMill(date);
        }else{
            second=DateUtil.getSecondByMill(date)+"";
        }
        String min;
        if(DateUtil.getMinByMills(date)<10){
            min="0"+DateUtil.getMinByMills(date);
        }else {
            min=DateUtil.getMinByMills(date)+"";
        }
        String hour ;
        if(DateUtil.getHourByMills(date)<10){
            hour="0"+DateUtil.getHourByMills(date);
        }else{
            hour=DateUtil.getHourByMills(date)+"";
        }
        String dayNum ;
        if(DateUtil.getDayNumByMills(date)<10){
            dayNum="0"+DateUtil.getDayNumByMills(date);
        }else{
            dayNum=DateUtil.getDayNumByMills(date)+"";
        }
        String monthNum ;
        if(DateUtil.getMonthNumByMills(date)<10){
            monthNum="0"+DateUtil.getMonthNumByMills(date);
        }else {
            monthNum=DateUtil.getMonthNumByMills(date)+"";
        }
        String week ;
        // The week value is getWeekByMills minus one, before padding and conversion.
        if((DateUtil.getWeekByMills(date)-1)<10){
            week="0"+(DateUtil.getWeekByMills(date)-1);
        }else {
            week=(DateUtil.getWeekByMills(date)-1)+"";
        }
        // substring(2) drops the first two characters, so a four-digit year keeps only its last
        // two digits.
        String year=String.valueOf(DateUtil.getYearNumByMills(date)).substring(2);
        Log.d(TAG,"setCurrentDate:"+timeToHexStr(year)+timeToHexStr(monthNum)+timeToHexStr(dayNum)+timeToHexStr(hour)+timeToHexStr(min)+timeToHexStr(second)+timeToHexStr(week));
        // The frame is the prefix "550A0D", then second, minute, hour, day, month, week and year
        // (not the order logged above), then a one-byte XOR checksum and "AA".
        sendcommand = "550A0D";

        sendcommand+=timeToHexStr(second)+timeToHexStr(min)+timeToHexStr(hour)+timeToHexStr(dayNum)+timeToHexStr(monthNum)+timeToHexStr(week)+timeToHexStr(year);
        // 先用不含校验位的命令计算异或校验
        senddata = new mysendcmdThread(sendcommand);
        // checksum_jisuan reads senddata.msgBuffer, which at this point holds the frame without
        // checksum or end byte; that thread object is replaced below without being started. For
        // the prefix alone the XOR runs 0x55 ^ 0x0A = 0x5F, then ^ 0x0D = 0x52, before the time
        // bytes are folded in.
        byte[] sreverse = checksum_jisuan();
        sendcommand += byte2HexString(sreverse)+"AA";
        readflag = true;
        senddata = new mysendcmdThread(sendcommand);
        senddata.start();
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
        }
        // rcvflag 5 stops on any complete frame. It logs success for "55040D005CAA" and failure
        // for anything else.
        rcvflag=5;
        rec_data(6);

    }

    /**
     * 十进制转换十六进制(不够位数往前面补零)
     */
    public String timeToHexStr(String time){
        // Parses the text as decimal and formats it as uppercase hex, padding 0 to 15 with a
        // leading zero. "12" gives "0C" and "30" gives "1E"; values above 255 give more than two
        // digits.
        int value=Integer.parseInt(time);
        String hex;
        if(value>15){
            hex=String.format("%x", value).toUpperCase();
        }else{
            hex="0"+String.format("%x", value).toUpperCase();
        }
        return hex;
    }
    /*
     * 设置蜂鸣器开
     */
    public void setBuzzerOn()
    {
        // Sends the fixed command "55040C015CAA" and waits in rec_data with rcvflag 3.
        readflag = true;

        sendcommand="55040C015CAA";


        senddata = new mysendcmdThread(sendcommand);
        senddata.start();
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
        }

        rcvflag=3;
        rec_data(6);

    }


    /*
     * 设置蜂鸣器关
     */
    public void setBuzzerOff()
    {
        // Sends the fixed command "55040C025FAA" and waits in rec_data with rcvflag 4.
        readflag = true;

        sendcommand="55040C025FAA";


        senddata = new mysendcmdThread(sendcommand);
        senddata.start();
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
        }
        rcvflag=4;
        rec_data(6);
    }


    /**
     * Hex text of the last command built; it is turned into bytes only when a mysendcmdThread is
     * constructed.
     */
    private String sendcommand = ""; // 要发送的命令字符串


    /**
     * Hex text collected across reads by dsrcvdata until it forms a 55…AA frame.
     */
    private String receivedHex = "";
    /**
     * Set to 1 by readData. The loop in myrunnablethread runs while it stays 1, and dsrcvdata
     * chooses its handling by this value.
     */
    private static int dsrcvflag;
    /**
     * Counts card frames accepted by dsrcvdata.
     */
    public static int num = 0;
    Thread readThread;

    /**
     * 获取数据线程开启
     */
    public void readData() {
        // Does nothing until a mode command has set modeflag. After that it starts a background
        // thread that keeps polling for card frames.
        if (modeflag) {
            dsrcvflag = 1;
            myrunnablethread runnable = new myrunnablethread();
            readThread = new Thread(runnable);
            readThread.start();
        }
    }

    /**
     * 开启线程 循环读取连接蓝牙读头的数据
     */
    class myrunnablethread implements Runnable {
        public myrunnablethread() {
        }

        @Override
        public void run() {
            // Each pass re-arms both flags, because dsrcvdata clears them after a frame or
            // timeout. It then waits for one 16-byte frame and sleeps 10 ms.
            while (dsrcvflag == 1) {

                endflag = true;
                readflag = true;
                int len=16;
                dsrcvdata(len);
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                }
            }
        }
    }


    /**
     * 循环读取蓝牙数据
     * @param datalen
     */
    private void dsrcvdata(int datalen) {
        // Counts consecutive polls with no data. More than 10000 ends this call with the state
        // reset, and any received bytes reset the count.
        int i = 0;
        receivedHex = "";
        try {
            // The stream is fetched again from the shared socket on each call; if that throws, the
            // previous mmInStream stays in use.
            mmInStream = mmSocket.getInputStream();
        } catch (IOException e) {
        }
        while (readflag) {
            if (endflag) {
                int available = 0;
                try {
                    available = mmInStream.available();//获取当前流中等待读出字节的长度
                } catch (IOException e) {
                    return;
                }
                if (available > 0) {
                    byte[] msgBuffer2 = new byte[available];
                    try {
                        mmInStream.read(msgBuffer2);//将输入流中数据读入到缓冲区中
                    } catch (IOException e) {
                    }
                    receivedHex =receivedHex + bytestohexcode(msgBuffer2);
                    // Bytes keep being appended until the text starts with "55" and ends with
                    // "AA".
                    if (receivedHex.toUpperCase().startsWith("55") && receivedHex.toUpperCase().endsWith("AA")) {
                        switch (dsrcvflag) {
                            case 1:

                                // Only a frame that starts with "550E2000" and is exactly datalen
                                // bytes long (32 hex characters for 16) is accepted. Any other
                                // complete frame is dropped and this call ends.
                                if (receivedHex.substring(0,8).equalsIgnoreCase("550E2000")
                                        && receivedHex.length()==datalen*2) {
                                    num++;
                                    Log.d(TAG,"dx=="+receivedHex);
                                    // Characters 8 to 15 are the uid. Characters 16 to 27 are six
                                    // one-byte fields, joined as "20" + year + "-" + month + "-" +
                                    // day + " " + hour + ":" + min + ":" + second, each part being
                                    // the byte's two hex characters, so 0x0C shows as "0C", not
                                    // 12.
                                    String uid=receivedHex.substring(8,16);
                                    final String second=receivedHex.substring(16,18);
                                    final String min=receivedHex.substring(18,20)+":";
                                    final String hour=receivedHex.substring(20,22)+":";
                                    final String day=receivedHex.substring(22,24)+" ";
                                    final String month=receivedHex.substring(24,26)+"-";
                                    final String year="20"+receivedHex.substring(26,28)+"-";
                                    String cur_date=year+month+day+hour+min+second;
                                    Log.d("hsx","uid=="+uid+"cur_date=="+cur_date);
                                    receivedHex="";
                                    // Clearing both flags ends this call; the Handler then
                                    // receives MESSAGE_CHUFA_READ with obj set to String[]{uid,
                                    // date}.
                                    endflag=false;
                                    readflag=false;
                                    Message msg = mHandler.obtainMessage();
                                    msg.what=MESSAGE_CHUFA_READ;
                                    msg.obj=new String[]{uid,cur_date};
                                    mHandler.sendMessage(msg);
                                }else{
                                    receivedHex="";
                                    readflag = false;
                                }
                                break;

                            // Value 2 drops the frame and ends the call without posting anything.
                            case 2:
                                receivedHex="";
                                endflag=false;
                                readflag=false;
                                break;
                        }
                    }
                    i = 0;
                } else {
                    i++;
                    if (i > 10000) {
                        // 读取超时
                        readflag = false;
                        endflag=false;
                        receivedHex="";
                        break;
                    }
                }
            }

        }
    }

    /*
    字节数组转十六进制字符串
     */
    public static String byte2HexString(byte[] b) {
        // Each byte becomes two uppercase hex characters, high nibble first; masking after the
        // shift handles negative bytes, so (byte)0xAA gives "AA".
        char[] hexArray = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9','A', 'B', 'C', 'D', 'E', 'F' };
        char[] hexChars = new char[b.length * 2];
        for (int j = 0; j < b.length; j++) {
            hexChars[j * 2] = hexArray[b[j] >> 4 & 0x0F];
            hexChars[j * 2 + 1] = hexArray[b[j] & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * XORs every byte of the current senddata.msgBuffer into one byte, so senddata must already be
     * built from the command to be checked.
     */
    public byte[] checksum_jisuan() {
        byte sum = 0;
        byte[] msgBuffer = (senddata.msgBuffer);
        for (int i = 0; i < msgBuffer.length; i++) {
            sum ^= msgBuffer[i];
        }
        return new byte[] { sum };
    }

    /**
     * Writes one command once: run() exits after the first write because it clears BluetoothFlag.
     * It uses only static fields of the outer class.
     */
    static class mysendcmdThread extends Thread { //发送数据线程
        /**
         * The constructor replaces this 128-byte array with the decoded command bytes.
         */
        byte[] msgBuffer = new byte[128];

        private boolean BluetoothFlag;

        public mysendcmdThread(String sendcmd) {
            msgBuffer = HexString2Bytes(sendcmd);
            BluetoothFlag = true;
            // Clearing endflag keeps rec_data and dsrcvdata polling without reading until run()
            // has written and flushed.
            endflag = false;
        }

        public void run() {
            while (BluetoothFlag) {
                try {
                    mmOutStream = mmSocket.getOutputStream();
                    mmOutStream.write(msgBuffer);
                } catch (IOException e) {
                    // A failed write closes the shared socket and clears readflag, so a waiting
                    // rec_data stops.
                    try {
                        mmSocket.close();
                    } catch (IOException ex) {
                    }
                    readflag = false;
                    break;
                }
                try {
                    mmOutStream.flush();
                } catch (IOException e) {
                }
                BluetoothFlag = false;
                endflag = true;
            }
        }

        /**
         * Reads the string two characters at a time, so "55AA" becomes {0x55, (byte)0xAA}. An odd
         * trailing character is ignored, and non-hex characters make Byte.decode throw
         * NumberFormatException.
         */
        public byte[] HexString2Bytes(String hexstr) {
            byte[] b = hexstr.getBytes();
            byte[] b2 = new byte[b.length / 2];
            for (int n = 0; n < b2.length; n++) {
                b2[n] = uniteBytes(b[2 * n], b[2 * n + 1]);
            }
            return b2;
        }

        /**
         * Decodes each character as one hex digit and joins them: '5' and 'C' give 0x50 | 0x0C =
         * 0x5C, and 0x0A shifted left by 4 wraps to (byte)0xA0 inside a byte.
         */
        public byte uniteBytes(byte bt, byte bt2) {
            byte b = Byte.decode("0x" + new String(new byte[] { bt }))
                    .byteValue();
            b <<= 4;
            byte b2 = Byte.decode("0x" + new String(new byte[] { bt2 }))
                    .byteValue();
            b |= b2;
            return b;
        }
    }

    /* 根据字节流，生成16进制字串 */
    public static String bytestohexcode(byte[] buf) {
        int i;

        // Same encoding as byte2HexString, using the shared myco table.
        StringBuffer sb = new StringBuffer(buf.length * 2);
        for (i = 0; i < buf.length; i++) {
            sb.append(myco[((int) buf[i] >> 4) & 0xf]);
            sb.append(myco[(int) buf[i] & 0xf]);
        }

        return new String(sb).toUpperCase();
    }

    /**
     * Hex text of one reply, collected by rec_data across reads.
     */
    public static String ds = "";
    /**
     * Last send thread created; checksum_jisuan reads its msgBuffer.
     */
    public static mysendcmdThread senddata;
    /**
     * Selects which reply rec_data waits for: 1 and 2 after mode commands, 3 and 4 after buzzer
     * commands, 5 after setting the clock.
     */
    private static int rcvflag;
    public static final char[] myco = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'A', 'B', 'C', 'D', 'E', 'F' };

    /*
     * 读取数据方法
     */
    public void rec_data(int datalen) {

        // Counts consecutive empty polls; more than 10000 ends rec_data with the flags cleared and
        // ds reset.
        int i = 0;
        byte[] msgBuffer2;
        int numbytes, numread, len=0;
        ds = "";
        try {
            mmInStream = mmSocket.getInputStream();

        } catch (IOException e) {
        }

        // While endflag is false the loop spins without counting toward the timeout, so only a
        // cleared readflag can end it then, such as after a failed send.
        while (readflag) {
            if(endflag) {
                try {
                    numbytes = mmInStream.available();
                } catch (IOException e) {
                    numbytes = 0;
                }
                if (numbytes > 0) {
                    msgBuffer2 = new byte[numbytes];
                    len = 0;
                    numread = 0;
                    // Reads until the count reported by available() is filled. End of stream or an
                    // exception clears readflag, but the buffer is still appended below.
                    while (len < numbytes) {
                        try {
                            numread = mmInStream.read(msgBuffer2, len,
                                    numbytes - len);
                            if (numread < 0) {
                                readflag = false;
                                break;
                            }
                            len += numread;
                        } catch (IOException e) {
                            readflag = false;
                            break;
                        }
                    }
                    ds += bytestohexcode(msgBuffer2);
                    // The text is checked only once it starts with "55" and ends with "AA".
                    if (ds.substring(0, 2).equalsIgnoreCase("55")
                            && ds.substring(
                            ds.length() - 2).equalsIgnoreCase(
                            "AA")) {
                        // In cases 1 to 4, a frame other than the expected one is discarded and
                        // polling continues; case 5 stops on any frame.
                        switch (rcvflag) {

                            case 1:
                                if (ds.equalsIgnoreCase("5504400011AA")) {
                                    Log.d(TAG,"Reader the current mode to automatic mode");
                                    readflag = false;
                                    endflag = false;
                                }
                                ds = "";
                                break;
                            case 2:

                                if (ds.equalsIgnoreCase("5504400011AA")) {
                                    Log.d(TAG,"Reader the current mode to key trigger mode");
                                    readflag = false;
                                    endflag = false;
                                }
                                ds = "";
                                break;
                            case 3:
                                if (ds.equalsIgnoreCase("55040C005DAA")) {
                                    Log.d(TAG,"Reader the current buzzer status is on");
                                    readflag = false;
                                    endflag = false;
                                }
                                ds = "";
                                break;
                            case 4:
                                if (ds.equalsIgnoreCase("55040C005DAA")) {
                                    Log.d(TAG,"Reader the current buzzer status is off");
                                    readflag = false;
                                    endflag = false;
                                }
                                ds = "";
                                break;
                            case 5:
                                ds = ds.toUpperCase();

                                if (ds
                                        .equalsIgnoreCase("55040D005CAA")) {
                                    Log.d(TAG,"Reader the current date/clock setting success");
                                    endflag = false;
                                } else {
                                    Log.d(TAG,"Reader the current date/clock setting failed");
                                    endflag = false;
                                }
                                readflag = false;
                                ds = "";
                                break;
                            // An rcvflag value with no case discards the frame and keeps polling.
                            default:
                                ds = "";
                                break;
                        }

                    }
                    i = 0;
                } else {
                    i++;
                    if (i > 10000) {
                        endflag = false;
                        readflag = false;
                        ds="";
                        break;
                    }
                }
            }

        }

    }

    /**
     * The msg.what values the Handler receives are MESSAGE_STATE_CHANGE with the state in arg1,
     * MESSAGE_TOAST with text under key TOAST, MESSAGE_CHUFA_READ with a String[] of uid and date,
     * and STATE_NOT_OPEN_BLUETOOTH.
     */
    public static final int MESSAGE_STATE_CHANGE = 1;
    public static final int MESSAGE_CHUFA_READ = 10;

    public static final int MESSAGE_TOAST = 5;

    // Key names sent to the Handler
    public static final String TOAST = "toast";
    /**
     * Service record UUID passed to createRfcommSocketToServiceRecord in myconnectThread.
     */
    private static final UUID MY_UUID= UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

}
