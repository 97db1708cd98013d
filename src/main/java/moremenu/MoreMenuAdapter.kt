package moremenu

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.soltavia.apac.dpbrwd.R
import model.ReceiptLine

/**
 * Rows of the "more" list: the menu entries that do not fit the bottom navigation. Each item is
 * (code, title, icon, route); a tap hands the route to onSelected.
 */
class MoreMenuAdapter(
    private val items: Array<ReceiptLine>,
    private val onSelected: (String) -> Unit
) : RecyclerView.Adapter<MoreMenuAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById<ImageView>(R.id.more_menu_item_icon)!!
        val title: TextView = view.findViewById<TextView>(R.id.more_menu_item_title)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.more_menu_item, parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.icon.setImageResource(item.amount)
        holder.title.text = item.title
        holder.itemView.setOnClickListener { onSelected(item.memo) }
    }
}
