/*
 * Library internals (the object type of a float property in material's animation helpers), seen
 * only as the parameter type of w1.f_2 and MaterialButtonAdapter, which cast it to the button.
 * The least that compiles.
 */
package x2;

public interface y_2 {
}
