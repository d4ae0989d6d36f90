/*
 * Holds two values of independent types that can be read and replaced, with no equality or hashing
 * of its own.
 */
package com.evmeto.yuba.util;

/**
 * Simple container class for paired elements.
 */
public class Pair<X, Y>
{
    private X m_X = null;
    private Y m_Y = null;

    public Pair(X x, Y y)
    {
        m_X = x;
        m_Y = y;
    }

    public X getX() {
        return m_X;
    }

    public Y getY() {
        return m_Y;
    }

    public void setX(X x) {
        m_X = x;
    }

    public void setY(Y y) {
        m_Y = y ;
    }
}
