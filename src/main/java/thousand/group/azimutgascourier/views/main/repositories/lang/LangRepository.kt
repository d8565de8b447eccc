/*
 * Empty marker contract for the language screen; it declares no operations.
 */
package thousand.group.azimutgascourier.views.main.repositories.lang

interface LangRepository {
}
