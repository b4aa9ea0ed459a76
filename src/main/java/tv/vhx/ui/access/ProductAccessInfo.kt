/*
 * Pairs a product with the label to show for it.
 */
package tv.vhx.ui.access

import tv.vhx.api.models.product.OTTProduct

class ProductAccessInfo(val product: OTTProduct, val label: String)
