package com.stone.myapplication.interfaces;

/**
 * Calls a public static method by name; each argument's class gives the parameter type.
 */
public class Reflect {

    public static Object invoke(String className, String method, Object[] args) throws Exception {
        Class<?>[] types = new Class<?>[args == null ? 0 : args.length];
        for (int i = 0; i < types.length; i++) {
            types[i] = args[i].getClass();
        }
        return Class.forName(className).getMethod(method, types).invoke(null, args);
    }
}
