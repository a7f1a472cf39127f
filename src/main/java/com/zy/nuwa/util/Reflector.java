package com.zy.nuwa.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reflection helpers that swallow lookup and access failures and report them as null or false
 * instead of throwing.
 */
public class Reflector {
    public static final String TAG = "Reflect";

    /**
     * 根据类名获取类
     *
     * @param classFullName
     * @return
     */
    public static Class<?> classFrom(String classFullName) {
        Class<?> clz = null;
        try {
            // An unknown class name yields null rather than an exception.
            clz = Class.forName(classFullName);
        } catch (ClassNotFoundException e) {
        }
        return clz;
    }

    /**
     * 根据类获取字段
     *
     * @param clz
     * @param name
     * @return
     */
    public static Field getDeclaredField(Class<?> clz, String name) {
        // Walks up the superclass chain and returns the closest declaration of the field. The
        // field is made accessible, so private members are returned too. A null class or no match
        // anywhere gives null.
        Field field = null;
        if (clz == null) {
            return null;
        }
        try {
            field = clz.getDeclaredField(name);
        } catch (Exception e) {
        }
        if (field == null) {
            Class<?> superClz = clz.getSuperclass();
            if (superClz != null) {
                field = getDeclaredField(superClz, name);
            }
        }
        // 如果不为空设置可访问性为 true
        if (field != null) {
            field.setAccessible(true);
        }
        return field;
    }

    /**
     * 根据类获取方法
     *
     * @param clz
     * @param name
     * @param parameterTypes
     * @return
     */
    public static Method getDeclaredMethod(Class<?> clz, String name, Class[] parameterTypes) {
        // Same superclass walk as getDeclaredField. The parameter types must match exactly, and a
        // null class or no match gives null.
        Method declaredMethod = null;
        if (clz == null) {
            return null;
        }
        try {
            // 根据 方法名 参数名称 查找方法
            declaredMethod = clz.getDeclaredMethod(name, parameterTypes);
        } catch (Exception e) {
        }
        if (declaredMethod == null) {
            Class<?> superClass = clz.getSuperclass();
            if (superClass != null) {
                declaredMethod = getDeclaredMethod(superClass, name, parameterTypes);
            }
        }
        if (declaredMethod != null) {
            declaredMethod.setAccessible(true);
        }
        return declaredMethod;
    }

    /**
     * 根据字段名，获取类字段值
     *
     * @param target
     * @param name
     * @return
     */
    public static Object getFieldValue(Object target, String name) {
        // A null target throws inside the try and becomes null. Because every failure becomes
        // null, null cannot tell a failed lookup from a field that holds null.
        Object returnObj = null;
        try {
            returnObj = getFieldValue(target, getDeclaredField(target.getClass(), name));
        } catch (Exception e) {
        }
        return returnObj;
    }

    /**
     * 根据字段，获取类字段值
     *
     * @param target
     * @param field
     * @return
     */
    public static Object getFieldValue(Object target, Field field) {
        Object returnObj = null;
        try {
            field.setAccessible(true);
            returnObj = field.get(target);
        } catch (Exception e) {
        }
        return returnObj;
    }

    /**
     * 根据字段，获取静态字段值
     *
     * @param clz
     * @param fieldName
     * @return
     */
    public static Object getStaticFieldValue(Class<?> clz, String fieldName) {
        Object returnObject = null;
        try {
            // A missing field leaves this null, and the resulting exception on the next line is
            // caught, so the method returns null.
            Field field = getDeclaredField(clz, fieldName);
            field.setAccessible(true);
            returnObject = field.get(null); //Static fields have no object instance.
        } catch (Exception e) {
        }
        return returnObject;
    }

    /**
     * 根据 classFromName 以及类字段名获取类静态字段值
     *
     * @param classFromName
     * @param fieldName
     * @return
     */
    public static Object getStaticFieldValue(String classFromName, String fieldName) {
        Object returnObj = null;
        try {
            // A class name that cannot be loaded returns null, like a missing field does.
            Class objClass = Class.forName(classFromName);
            returnObj = getStaticFieldValue(objClass, fieldName);
        } catch (Exception e) {
        }
        return returnObj;
    }

    /**
     * 通过方法名 访问，方法内参数类型，实际参数执行方法，获取返回数据
     *
     * @param obj            类对象
     * @param methodName     方法名
     * @param parameterTypes 参数类型
     * @param params         实际参数
     * @return
     */
    public static Object invokeMethod(Object obj, String methodName, Class[] parameterTypes, Object[] params) {
        // Returns null for a null target, a missing method, a void method, or any exception thrown
        // by the invoked method.
        Object returnObj = null;
        if (obj == null) return returnObj;
        Class objClass = obj.getClass();
        Method m = null;
        try {
            // getMethod finds public methods, including inherited ones, first. Non-public methods
            // fall back to the declared-method walk up the superclasses.
            m = objClass.getMethod(methodName, parameterTypes);
        } catch (Exception e) {
        }
        if (m == null) {
            m = getDeclaredMethod(objClass, methodName, parameterTypes);
        }
        if (m != null) {
            try {
                m.setAccessible(true);
                returnObj = m.invoke(obj, params);
            } catch (Exception e) {
            }
        }
        return returnObj;
    }

    /**
     * 执行静态方法
     *
     * @param clz
     * @param methodName
     * @return
     */
    public static Object invokeStaticMethod(Class<?> clz, String methodName) {
        return invokeStaticMethod(clz, methodName, new Class[]{}, new Object[]{});
    }

    /**
     * 通过方法名 访问，方法内参数类型，实际参数执行静态方法，获取返回数据
     *
     * @param clz            类对象
     * @param methodName     方法名
     * @param parameterTypes 参数类型
     * @param params         实际参数
     * @return
     */
    public static Object invokeStaticMethod(Class<?> clz, String methodName, Class[] parameterTypes, Object[] params) {
        // A null class or a missing method gives null. Naming an instance method makes invoke with
        // a null receiver throw, and that exception is swallowed, so the result is also null.
        Object returnObj = null;
        Method m = null;
        try {
            m = clz.getMethod(methodName, parameterTypes);
        } catch (Exception e) {
        }
        if (m == null) {
            m = getDeclaredMethod(clz, methodName, parameterTypes);
        }
        if (m != null) {
            try {
                returnObj = m.invoke(null, params);
            } catch (Exception e) {
            }
        }
        return returnObj;
    }

    /**
     * 从类名创建对象
     *
     * @param classFullName
     * @return
     */
    public static Object objectFromClassName(String classFullName) {
        return objectFromClassName(classFullName, null);
    }

    /**
     * 从类名，从新方法名称创建对象
     *
     * @param classFullName
     * @param newMethodName
     * @return
     */
    public static Object objectFromClassName(String classFullName, String newMethodName) {
        return objectFromClassName(classFullName, newMethodName, new Class[]{}, new Object[]{});
    }

    /**
     * 从类名，从新方法名称创建对象，以及带参数的情况
     *
     * @param classFullName
     * @param newMethodName
     * @param newParameterTypes
     * @param newParameters
     * @return
     */
    public static Object objectFromClassName(String classFullName, String newMethodName, Class[] newParameterTypes, Object[] newParameters) {
        // With no method name the class is built through its no-argument constructor. Otherwise
        // the named static factory method supplies the object.
        Class objectClass = Reflector.classFrom(classFullName);
        if (objectClass == null) return null;
        Object object = null;
        try {
            if (newMethodName == null) {
                //不存在获取实例的方法
                object = objectClass.newInstance();
            } else {
                object = Reflector.invokeStaticMethod(objectClass, newMethodName, newParameterTypes, newParameters);
            }
        } catch (Exception e) {
        }
        return object;
    }

    /**
     * 根据类字段名，设置类字段值
     *
     * @param target
     * @param fieldName
     * @param value
     * @return
     */
    public static boolean setFieldValue(Object target, String fieldName, Object value) {
        // The target must not be null: getClass() here runs outside any try. An unknown field name
        // returns false.
        Field field = getDeclaredField(target.getClass(), fieldName);
        if (field == null) return false;
        return setFieldValue(target, field, value);
    }

    /**
     * 根据类字段，设置类字段值
     *
     * @param target
     * @param field
     * @param value
     * @return
     */
    public static boolean setFieldValue(Object target, Field field, Object value) {
        if (field == null) return false;
        try {
            field.setAccessible(true);
            field.set(target, value);
            return true;
        } catch (IllegalAccessException e) {
        }
        return false;
    }

    /**
     * 根据类名，类字段名，获取类静态字段，并赋值
     *
     * @param clz
     * @param fieldName
     * @param value
     * @return
     */
    public static boolean setStaticFieldValue(Class<?> clz, String fieldName, Object value) {
        try {
            Field field = getDeclaredField(clz, fieldName);
            if (field == null) return false;
            field.setAccessible(true);
            field.set(null, value); //Static fields have no object instance.
            return true;
        } catch (Exception e) {
        }
        return false;
    }
}
