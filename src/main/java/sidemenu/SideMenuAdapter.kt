package sidemenu

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.soltavia.apac.dpbrwd.R
import model.SettingsSnapshot

/**
 * Rows of the side menu. Each item is (id, title, icon, route, selected, badge, divider); a
 * divider row shows only its icon and takes no taps, any other row hands its route to onSelected.
 */
class SideMenuAdapter(
    private val items: Array<SettingsSnapshot>,
    private val onSelected: (String) -> Unit
) : RecyclerView.Adapter<SideMenuAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById<ImageView>(R.id.side_menu_item_icon)!!
        val title: TextView = view.findViewById<TextView>(R.id.side_menu_item_title)!!
        val badge: View = view.findViewById<View>(R.id.side_menu_item_badge)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.side_menu_item, parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.icon.setImageResource(item.level)
        holder.title.text = item.label
        holder.title.visibility = if (item.locked) View.GONE else View.VISIBLE
        holder.badge.visibility = if (item.visible) View.VISIBLE else View.GONE
        holder.itemView.isSelected = item.enabled
        holder.itemView.setOnClickListener(if (item.locked) null else View.OnClickListener { onSelected(item.path) })
        holder.itemView.isClickable = !item.locked
    }
}
