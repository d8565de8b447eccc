/*
 * Implements the empty language contract, holding a server service reference.
 */
package thousand.group.azimutgascourier.views.main.repositories.lang

import thousand.group.atlas.global.service.ServerService

class LangRepositoryImpl (
    private val service: ServerService) : LangRepository {
}
