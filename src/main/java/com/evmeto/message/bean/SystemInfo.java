package com.evmeto.message.bean;

import java.io.Serializable;

public class SystemInfo implements Serializable {
}
