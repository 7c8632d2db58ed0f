/*
 * Abstract base type with no fields or methods; subclasses share only the type itself.
 */
package app.catalog.filter;

public abstract class BaseModel {
}
