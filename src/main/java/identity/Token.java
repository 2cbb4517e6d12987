/*
 * Empty type passed along with database and message calls.
 */
package identity;

public class Token {
}
