/*
 * Evaluates infix arithmetic text with + - * / and parentheses over unsigned whole-number
 * literals, using one stack of operand values and one of pending operators. evaluate reads the
 * characters in order. Whenever hasPrecedence says the operator on top binds at least as tightly
 * as the incoming one, that operator is applied through applyOp, which rounds each step to two
 * decimals. Each operator needs two operands on the value stack, or Stack.pop throws
 * EmptyStackException.
 */
package org.bralaza.utils;

import java.util.Locale;
import java.util.Stack;

public class EvaluateString {

    public static double evaluate(String expression) {
        char[] tokens = expression.replaceAll("\\s", "").toCharArray(); //remove whitespace

        Stack<Double> values = new Stack<Double>();

        Stack<Character> ops = new Stack<Character>();

        for (int i = 0; i < tokens.length; i++) {
            //whitespace
            if (tokens[i] == ' ')
                continue;

            //number
            if (tokens[i] >= '0' && tokens[i] <= '9') {
                StringBuffer sbuf = new StringBuffer();
                while (i < tokens.length && tokens[i] >= '0' && tokens[i] <= '9') //in case of multidigits
                    sbuf.append(tokens[i++]);
                // The inner loop stops one past the number and the for loop steps forward again,
                // so i moves back one.
                i--;
                values.push(Double.parseDouble(sbuf.toString()));
            }

            //opening bracket
            else if (tokens[i] == '(')
                ops.push(tokens[i]);

            else if (tokens[i] == ')') {
                // Applies stacked operators back to the matching '(' and then discards that
                // bracket.
                while (ops.peek() != '(')
                    values.push(applyOp(ops.pop(), values.pop(), values.pop()));
                ops.pop();
            }

            //operators (+ - * /)
            else if (tokens[i] == '+' ||
                    tokens[i] == '-' ||
                    tokens[i] == '*' ||
                    tokens[i] == '/') {
                //while top of 'ops' has same or higher precedence
                while (!ops.empty() && hasPrecedence(tokens[i], ops.peek())) {
                    // Java evaluates arguments left to right, so the first pop is the right
                    // operand b and the second is the left operand a: "10-4" gives 6.
                    values.push(applyOp(ops.pop(), values.pop(), values.pop()));
                }
                //push current token 
                ops.push(tokens[i]);
            }
        }
        //apply remaining ops
        while (!ops.empty()) {
            values.push(applyOp(ops.pop(), values.pop(), values.pop()));
        }

        return values.pop();
    }

    /**
     * Returns true when op2, on top of the stack, should be applied before op1 is pushed. That
     * holds at equal precedence, giving left-to-right order, but not over a bracket or when op1 is
     * * or / above + or -. For "2+3*4", '*' waits above '+', giving 14.
     */
    public static boolean hasPrecedence(char op1, char op2) {
        if (op2 == '(' || op2 == ')')
            return false;
        else if ((op1 == '*' || op1 == '/') && (op2 == '+' || op2 == '-'))
            return false;
        else
            return true;
    }

    public static double applyOp(char op, double b, double a) {

        switch (op) {
            case '+':
                // Locale.ROOT keeps '.' as the decimal mark so parseDouble accepts the text. Each
                // step is rounded to two places, so "10/3*3" gives 3.33 and then 9.99.
                return Double.parseDouble(String.format(Locale.ROOT, "%.2f", a + b));
            case '-':
                return Double.parseDouble(String.format(Locale.ROOT, "%.2f", a - b));
            case '*':
                return Double.parseDouble(String.format(Locale.ROOT, "%.2f", a * b));
            case '/':
                if (b == 0)
                    throw new

                            UnsupportedOperationException("Cannot divide by zero");
                return Double.parseDouble(String.format(Locale.ROOT, "%.2f", a / b));
        }
        // Reached only for an operator other than the four above.
        return 0;
    }


}
