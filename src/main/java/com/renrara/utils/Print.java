/*
 * Static print helpers where only the String overload writes to standard output, while the int,
 * double and map overloads do nothing.
 */
package com.renrara.utils;

import java.util.Map;

public class Print
{
    public static void makePrint(String printValue)
    {
        System.out.println(printValue);
    }
    public static void makePrint(int printValue)
    {
    }

    public static void makePrint(double printValue)
    {
    }

    public static void makePrint(Map<String, String> headers)
    {
    }
}
