package com.vellenia.net.api;

import com.vellenia.net.NetData;

/** 通用
 */
public class NetDataComm extends NetData{

}
